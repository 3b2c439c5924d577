/*
 * Lists Campground objects in a RecyclerView with a name filter and delayed click delivery.
 * facilities is the full list and filteredFacilities the rows shown. setFacilities resets both,
 * while the Filter changes only the shown list. Each row shows the title-cased "name" field and
 * the image at the "url" field, and carries its Campground as its view tag for onClick.
 */
package com.dravanex.campsites.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravanex.campsites.R;
import com.dravanex.campsites.parse.model.Campground;
import com.dravanex.campsites.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class FacilityResultsAdapter extends RecyclerView.Adapter
        implements View.OnClickListener, Filterable {

    private int layoutResId;
    /**
     * The rows on screen. It starts as the same object as facilities, and publishResults replaces
     * it with the filter's result.
     */
    private List<Campground> filteredFacilities;
    private List<Campground> facilities;
    private Context context;
    public FacilityClickListener listener;

    public FacilityResultsAdapter(List<Campground> facilities,
                                  int layoutResId, Context context) {
        this.facilities = facilities;
        this.filteredFacilities = facilities;
        this.layoutResId = layoutResId;
        this.context = context;
    }

    /**
     * Points both lists at the given one, so any filter in effect is dropped and every facility
     * shows until the next query.
     */
    public final void setFacilities(List<Campground> facilities) {
        this.facilities = facilities;
        this.filteredFacilities = facilities;

        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return filteredFacilities == null ? 0 : filteredFacilities.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutResId, viewGroup, false);

        view.setOnClickListener(this);
        return new FacilityViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FacilityViewHolder viewHolder = (FacilityViewHolder) holder;
        Campground facility = filteredFacilities.get(position);

        // Name and image URL are read as the string fields "name" and "url" of the Campground each
        // time a row is bound.
        String facilityName = facility.getString("name");

        // Name
        viewHolder.nameText.setText(StringUtil.toTitleCase(
                facilityName));

        // Image
        String url = facility.getString("url");
        Glide.with(context).load(url).fitCenter().dontAnimate().crossFade().into(viewHolder.image);

        // onClick reads this tag to know which facility a tapped row holds.
        viewHolder.itemView.setTag(facility);
    }

    /**
     * The Handler is made on the thread that delivers the click, so the listener call runs later
     * on that thread. With no listener set, the click does nothing.
     */
    @Override
    public final void onClick(final View v) {
        if (listener != null)
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    FacilityResultsAdapter.this.listener
                            .onFacilitySelected((Campground) v.getTag());
                }
            }, 200L);
    }

    @Override
    public final Filter getFilter() {
        return new Filter() {
            // Runs on a worker thread. A null or empty query hands back the full list itself.
            // Otherwise each facility whose name contains the query, ignoring case, is kept in
            // order; for example, "oak" matches both "Oak Hollow" and "Red Oak Park".
            @Override
            protected final FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                if ((charSequence == null) || (charSequence.length() == 0)) {
                    filterResults.values = facilities;
                    filterResults.count = facilities == null ? 0 : facilities.size();
                } else {
                    ArrayList filtered = new ArrayList();

                    for(Campground facility : facilities) {

                        // Compare name
                        String campName = facility.getString("name");

                        // Both the name and the query are lowercased.
                        if (campName.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filtered.add(facility);
                        }
                    }

                    filterResults.values = filtered;
                    filterResults.count = filtered.size();
                }

                return filterResults;
            }

            // Runs on the main thread and swaps in the result. facilities stays untouched, so an
            // empty query restores every row.
            @Override
            protected final void publishResults(CharSequence charSequence,
                                                FilterResults filterResults) {
                filteredFacilities = (ArrayList) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface FacilityClickListener {
        void onFacilitySelected(Campground facility);
    }

    public final class FacilityViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView nameText;
        private RatingBar ratingBar;
        private TextView distanceText;

        public FacilityViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageView);
            nameText = (TextView) view.findViewById(R.id.facilityName);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            distanceText = (TextView) view.findViewById(R.id.distance);

            // On Lollipop and later, the row_content background's hotspot follows the touch point.
            // Returning false lets the click listener still receive the tap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.findViewById(R.id.row_content).getBackground().setHotspot(event.getX(),
                                event.getY());
                        return false;
                    }
                });
            }
        }
    }
}
