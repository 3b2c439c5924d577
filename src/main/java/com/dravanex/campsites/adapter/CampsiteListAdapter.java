/*
 * Fills a RecyclerView with campsite rows from a list of Campsite objects, using one row layout
 * for every item. setCampsites swaps the list and redraws all rows, and getItemCount reports zero
 * while the list is null. onCreateViewHolder inflates a row and CampsiteViewHolder looks up its
 * child views once. onBindViewHolder then loads the photo with Glide, writes the labelled text
 * fields, and turns each amenity field into an icon or hides it. Rows get no click handling here.
 */
package com.dravanex.campsites.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravanex.campsites.R;
import com.dravanex.campsites.data.Campsite;

import java.util.List;

public final class CampsiteListAdapter extends RecyclerView.Adapter {

    /**
     * Set to the campsite row layout by the constructor; every view type inflates it.
     */
    private int layoutResId;
    /**
     * Held without copying and may be null, in which case getItemCount returns 0 and no row is
     * ever bound.
     */
    private List<Campsite> campsites;
    /**
     * Used for the Glide request and for the label string lookups each time a row is bound.
     */
    private Context context;

    public CampsiteListAdapter(List<Campsite> campsites, Context context) {
        this.campsites = campsites;
        layoutResId = R.layout.recyclerview_campsite_list;
        this.context = context;
    }

    /**
     * Stores the given list as is and redraws every row; passing null empties the view.
     */
    public final void setCampsites(List<Campsite> campsites) {
        this.campsites = campsites;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return campsites == null ? 0 : campsites.size();
    }

    /**
     * The id is just the row's position, so it names a place in the list rather than a campsite;
     * after setCampsites the same id can belong to a different site.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Inflates with the parent's context and attachToRoot false, because RecyclerView adds the row
     * to its parent itself.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutResId, viewGroup, false);
        return new CampsiteViewHolder(view);
    }

    /**
     * Each view's visibility is set in every branch because holders are recycled: an icon hidden
     * for one campsite would stay hidden when the holder is reused for the next unless it is made
     * visible again. Each text field is the resource label followed directly by the raw value,
     * with no separator added here.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CampsiteViewHolder viewHolder = (CampsiteViewHolder) holder;
        Campsite campsite = campsites.get(position);
        // Glide loads the campsite's own photo URL into the row image asynchronously, scaled with
        // fitCenter.
        Glide.with(context).load(campsite.photoUrl).fitCenter().dontAnimate().crossFade().into(viewHolder.image);
        viewHolder.siteText.setText(
                context.getString(R.string.tvSiteLabel) + campsite.site);
        viewHolder.loopText.setText(
                context.getString(R.string.tvLoopLabel) + campsite.loop);
        viewHolder.siteTypeText.setText(
                context.getString(R.string.tvSiteTypeLabel) + campsite.siteType);

        // Max Equipment Length
        if (campsite.getMaxEquipmentLength().isEmpty()) {
            viewHolder.maxEquipmentText.setVisibility(View.GONE);
        } else {
            viewHolder.maxEquipmentText.setVisibility(View.VISIBLE);
            // The length is shown exactly as the getter returns it, with no label in front, unlike
            // the three text fields above.
            viewHolder.maxEquipmentText.setText(campsite.getMaxEquipmentLength());
        }

        // Electric
        if (campsite.amps.isEmpty()) {
            viewHolder.electricIcon.setVisibility(View.GONE);
        } else {
            // Only the exact values 15, 20, 30, 50 and the combined "20/30/50" get an icon. The
            // combined value reuses the electric_50a drawable. Any other non-empty text, such as
            // "40", hides the icon just like an empty field.
            if (campsite.amps.equalsIgnoreCase("15")) {
                viewHolder.electricIcon.setVisibility(View.VISIBLE);
                viewHolder.electricIcon.setImageResource(R.drawable.electric_15a);
            } else if (campsite.amps.equalsIgnoreCase("20")) {
                viewHolder.electricIcon.setVisibility(View.VISIBLE);
                viewHolder.electricIcon.setImageResource(R.drawable.electric_20a);
            } else if (campsite.amps.equalsIgnoreCase("30")) {
                viewHolder.electricIcon.setVisibility(View.VISIBLE);
                viewHolder.electricIcon.setImageResource(R.drawable.electric_30a);
            } else if (campsite.amps.equalsIgnoreCase("50")) {
                viewHolder.electricIcon.setVisibility(View.VISIBLE);
                viewHolder.electricIcon.setImageResource(R.drawable.electric_50a);
            } else if (campsite.amps.equalsIgnoreCase("20/30/50")) {
                viewHolder.electricIcon.setVisibility(View.VISIBLE);
                viewHolder.electricIcon.setImageResource(R.drawable.electric_50a);
            } else {
                viewHolder.electricIcon.setVisibility(View.GONE);
            }
        }

        // Pets Allowed
        if (campsite.petsAllowed.isEmpty()) {
            viewHolder.petsAllowedIcon.setVisibility(View.GONE);
        } else {
            // Only "Y" or "y" shows the icon; "N" and any other non-empty value hide it, the same
            // as an empty string. The sewer and water hookup blocks below follow this rule.
            if (campsite.petsAllowed.equalsIgnoreCase("N")) {
                viewHolder.petsAllowedIcon.setVisibility(View.GONE);
            } else if (campsite.petsAllowed.equalsIgnoreCase("Y")) {
                viewHolder.petsAllowedIcon.setVisibility(View.VISIBLE);
                viewHolder.petsAllowedIcon.setImageResource(R.drawable.pets_allowed);
            } else {
                viewHolder.petsAllowedIcon.setVisibility(View.GONE);
            }
        }

        // Sewer Hookup
        if (campsite.sewerHookup.isEmpty()) {
            viewHolder.sewerHookupIcon.setVisibility(View.GONE);
        } else {
            if (campsite.sewerHookup.equalsIgnoreCase("N")) {
                viewHolder.sewerHookupIcon.setVisibility(View.GONE);
            } else if (campsite.sewerHookup.equalsIgnoreCase("Y")) {
                viewHolder.sewerHookupIcon.setVisibility(View.VISIBLE);
                viewHolder.sewerHookupIcon.setImageResource(R.drawable.sewer_hookup);
            } else {
                viewHolder.sewerHookupIcon.setVisibility(View.GONE);
            }
        }

        // Water Hookup
        if (campsite.waterHookup.isEmpty()) {
            viewHolder.waterHookupIcon.setVisibility(View.GONE);
        } else {
            if (campsite.waterHookup.equalsIgnoreCase("N")) {
                viewHolder.waterHookupIcon.setVisibility(View.GONE);
            } else if (campsite.waterHookup.equalsIgnoreCase("Y")) {
                viewHolder.waterHookupIcon.setVisibility(View.VISIBLE);
                viewHolder.waterHookupIcon.setImageResource(R.drawable.water_hookup);
            } else {
                viewHolder.waterHookupIcon.setVisibility(View.GONE);
            }
        }

        // Waterfront
        if (campsite.waterfront.isEmpty()) {
            viewHolder.waterfrontIcon.setVisibility(View.GONE);
        } else {
            // Unlike the Y/N fields, any non-empty waterfront value shows the icon, even "N".
            viewHolder.waterfrontIcon.setVisibility(View.VISIBLE);
            viewHolder.waterfrontIcon.setImageResource(R.drawable.waterfront);
        }

        // Max people
        if (campsite.maxPeople.isEmpty()) {
            viewHolder.maxPeopleIcon.setVisibility(View.GONE);
        } else {
            // Values "1" through "8" pick the matching drawable. Any other non-empty value, such
            // as "10", still shows an icon, the max_people_x one, so only an empty field hides it.
            if (campsite.maxPeople.equalsIgnoreCase("1")) {
                viewHolder.maxPeopleIcon.setVisibility(View.VISIBLE);
                viewHolder.maxPeopleIcon.setImageResource(R.drawable.max_people_1);
            } else if (campsite.maxPeople.equalsIgnoreCase("2")) {
                viewHolder.maxPeopleIcon.setVisibility(View.VISIBLE);
                viewHolder.maxPeopleIcon.setImageResource(R.drawable.max_people_2);
            } else if (campsite.maxPeople.equalsIgnoreCase("3")) {
                viewHolder.maxPeopleIcon.setVisibility(View.VISIBLE);
                viewHolder.maxPeopleIcon.setImageResource(R.drawable.max_people_3);
            } else if (campsite.maxPeople.equalsIgnoreCase("4")) {
                viewHolder.maxPeopleIcon.setVisibility(View.VISIBLE);
                viewHolder.maxPeopleIcon.setImageResource(R.drawable.max_people_4);
            } else if (campsite.maxPeople.equalsIgnoreCase("5")) {
                viewHolder.maxPeopleIcon.setVisibility(View.VISIBLE);
                viewHolder.maxPeopleIcon.setImageResource(R.drawable.max_people_5);
            } else if (campsite.maxPeople.equalsIgnoreCase("6")) {
                viewHolder.maxPeopleIcon.setVisibility(View.VISIBLE);
                viewHolder.maxPeopleIcon.setImageResource(R.drawable.max_people_6);
            } else if (campsite.maxPeople.equalsIgnoreCase("7")) {
                viewHolder.maxPeopleIcon.setVisibility(View.VISIBLE);
                viewHolder.maxPeopleIcon.setImageResource(R.drawable.max_people_7);
            } else if (campsite.maxPeople.equalsIgnoreCase("8")) {
                viewHolder.maxPeopleIcon.setVisibility(View.VISIBLE);
                viewHolder.maxPeopleIcon.setImageResource(R.drawable.max_people_8);
            } else {
                // Set max people to unknown
                viewHolder.maxPeopleIcon.setVisibility(View.VISIBLE);
                viewHolder.maxPeopleIcon.setImageResource(R.drawable.max_people_x);

            }
        }
    }

    /**
     * Static, so a holder keeps no reference to the adapter. The adapter reads its private fields
     * directly, which Java allows between a nested class and its enclosing class.
     */
    public static final class CampsiteViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private ImageView electricIcon;
        private TextView loopText;
        private TextView maxEquipmentText;
        private ImageView maxPeopleIcon;
        private ImageView petsAllowedIcon;
        private TextView siteText;
        private ImageView sewerHookupIcon;
        private TextView siteTypeText;
        private ImageView waterHookupIcon;
        private ImageView waterfrontIcon;

        /**
         * Looks each child view up once when the row is created, so binding does not search the
         * view tree again. The casts assume the row layout declares these ids with these widget
         * types.
         */
        public CampsiteViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imageView);
            electricIcon = (ImageView) itemView.findViewById(R.id.iv_electric);
            petsAllowedIcon = (ImageView) itemView.findViewById(R.id.iv_pets_allowed);
            sewerHookupIcon = (ImageView) itemView.findViewById(R.id.iv_sewer_hookup);
            waterHookupIcon = (ImageView) itemView.findViewById(R.id.iv_water_hookup);
            waterfrontIcon = (ImageView) itemView.findViewById(R.id.iv_waterfront);
            maxPeopleIcon = (ImageView) itemView.findViewById(R.id.iv_max_people);
            siteText = (TextView) itemView.findViewById(R.id.cs_site);
            loopText = (TextView) itemView.findViewById(R.id.cs_loop);
            siteTypeText = (TextView) itemView.findViewById(R.id.cs_siteType);
            maxEquipmentText = (TextView) itemView.findViewById(R.id.tvMaxeqplen);
        }
    }
}
