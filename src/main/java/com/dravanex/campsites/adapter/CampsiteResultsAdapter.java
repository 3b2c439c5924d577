/*
 * Shows favorite campgrounds in a RecyclerView and filters them by facility name. campsites holds
 * the full list and filteredCampsites the rows on screen; both start as the same list, and the
 * Filter replaces only the second. Binding builds each row's photo URL from the reservation host,
 * shows the rating only to a signed-in user, and shows the distance only when every coordinate is
 * known. Each row view carries its campground as its tag, and onClick hands that tag to the
 * listener.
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
import com.parse.ParseUser;
import com.dravanex.campsites.R;
import com.dravanex.campsites.model.FavoriteCampground;
import com.dravanex.campsites.util.ConnectionUtil;
import com.dravanex.campsites.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds FavoriteCampground rows with a live name filter; row clicks go to listener about 200 ms
 * after the tap.
 */
public final class CampsiteResultsAdapter extends RecyclerView.Adapter
        implements View.OnClickListener, Filterable {

    private int layoutResId;
    public List<FavoriteCampground> campsites;
    public List<FavoriteCampground> filteredCampsites;
    public CampsiteClickListener listener;
    /**
     * Device position passed in by the constructor. A value of exactly 0.0 in either coordinate
     * counts as unknown and hides the distance on every row.
     */
    public Double latitude = 0.0;
    public Double longitude = 0.0;
    private Context context;

    public CampsiteResultsAdapter(List<FavoriteCampground> campsites, Double latitude, Double longitude,
                                  int layoutResId, Context context) {
        this.campsites = campsites;
        this.filteredCampsites = campsites;
        this.latitude = latitude;
        this.longitude = longitude;
        this.layoutResId = layoutResId;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return filteredCampsites == null ? 0 : filteredCampsites.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutResId, viewGroup, false);
        view.setOnClickListener(this);
        return new ResultViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResultViewHolder viewHolder = (ResultViewHolder) holder;
        FavoriteCampground campground = filteredCampsites.get(position);

        String contractID = campground.contractCode;
        String facilityId = campground.parkId;
        // The rating becomes a Float by way of its string form; for example, 3.5 turns into "3.5"
        // and then 3.5f.
        Float rating = Float.valueOf(String.valueOf(campground.rating));
        String distance = String.valueOf(campground.distance);
        Double facilityLatitude = campground.latitude;
        Double facilityLongitude = campground.longitude;

        // Image
        String url;
        String imagePath;
        // The photo size follows the connection speed. On a fast connection, contract code "XY"
        // and park id "42" request <host>/webphotos/XY/pid42/0/540x360.jpg; a slow connection gets
        // the 180x120 file instead.
        if (ConnectionUtil.isFastConnection(context)) {
            imagePath = "/0/540x360.jpg";
        } else {
            imagePath = "/0/180x120.jpg";
        }
        url = ConnectionUtil.getReservationUrl(context) + "/webphotos/" + contractID + "/pid" + facilityId + imagePath;

        Glide.with(context).load(url).fitCenter().dontAnimate().crossFade().into(viewHolder.image);

        // Facility name
        ConnectionUtil.setHtmlText(viewHolder.nameText, StringUtil.toTitleCase(
                campground.facilityName));

        // RatingBar
        if (ParseUser.getCurrentUser() != null) {
            // The bar shows only for a signed-in user and a rating above zero. Every other case
            // resets it to 0 and hides it, so a recycled row never keeps an earlier rating.
            if (rating > 0) {
                viewHolder.ratingBar.setRating(rating);
                viewHolder.ratingBar.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ratingBar.setRating(0);
                viewHolder.ratingBar.setVisibility(View.GONE);
            }

        } else {
            viewHolder.ratingBar.setRating(0);
            viewHolder.ratingBar.setVisibility(View.GONE);
        }

        // Distance is shown only when all four coordinates are non-zero. In the else branch the
        // "Unknown" text is set, but the view is then hidden anyway.
        if (facilityLatitude.doubleValue() != 0.0 && facilityLongitude.doubleValue() != 0.0
                && latitude.doubleValue() != 0.0 && longitude.doubleValue() != 0.0) {
            viewHolder.distanceText.setText("Distance: " + distance + " miles");
            viewHolder.distanceText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.distanceText.setText("Distance: Unknown");
            viewHolder.distanceText.setVisibility(View.GONE);
        }

        // The tag is how onClick learns which campground a tapped row holds.
        viewHolder.itemView.setTag(campground);
    }

    /**
     * Registered on every row view in onCreateViewHolder. The Handler is created on the thread
     * that delivers the click, so the listener runs later on that same thread and reads the tag
     * only when the delay ends. With no listener set, the click is dropped.
     */
    @Override
    public final void onClick(final View v) {
        if (listener != null)
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    CampsiteResultsAdapter.this.listener
                            .onCampsiteSelected((FavoriteCampground) v.getTag());
                }
            }, 200L);
    }

    @Override
    public final Filter getFilter() {
        return new Filter() {
            // Runs on a worker thread. A null or empty query returns the full list itself, not a
            // copy. Otherwise matches are found by case-insensitive substring, kept in their
            // original order; for example, "pine" keeps both "Pine Lake" and "Lone Pine".
            @Override
            protected final FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                if ((charSequence == null) || (charSequence.length() == 0)) {
                    filterResults.values = campsites;
                    filterResults.count = campsites == null ? 0 : campsites.size();
                } else {
                    ArrayList filtered = new ArrayList();

                    for(FavoriteCampground campground : campsites) {

                        // Query name
                        if (campground.facilityName.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filtered.add(campground);
                        }
                    }

                    filterResults.values = filtered;
                    filterResults.count = filtered.size();
                }

                return filterResults;
            }

            // Runs on the main thread and replaces only the shown list. Because campsites is never
            // altered, clearing the query brings every row back.
            @Override
            protected final void publishResults(CharSequence charSequence,
                                                FilterResults filterResults) {
                filteredCampsites = (ArrayList) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface CampsiteClickListener {
        void onCampsiteSelected(FavoriteCampground campground);
    }

    public final class ResultViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView nameText;
        private RatingBar ratingBar;
        private TextView distanceText;

        public ResultViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageView);
            nameText = (TextView) view.findViewById(R.id.facilityName);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            distanceText = (TextView) view.findViewById(R.id.distance);

            // On Lollipop and later, each touch moves the hotspot of the row_content background to
            // the finger position. Returning false leaves the event unconsumed, so the click
            // listener still fires.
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
