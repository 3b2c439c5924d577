/*
 * Lists campground search results in a RecyclerView, with a thumbnail, title-cased name, rating
 * and distance for each, and filters them by name. allResults keeps the full list while
 * displayedResults is what the rows show. Both start as the same list, and the Filter replaces
 * displayedResults with either a name-matching subset or allResults. Row clicks go through the
 * adapter itself: each row's tag is its Campground, which onClick hands to itemClickListener after
 * a 200 ms delay. updateResults swaps in a new list and user location and redraws.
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
import com.parse.ParseAnonymousUtils;
import com.parse.ParseUser;
import com.dravanex.campsites.R;
import com.dravanex.campsites.parse.model.Campground;
import com.dravanex.campsites.util.ConnectionUtil;
import com.dravanex.campsites.util.NetworkUtils;
import com.dravanex.campsites.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultsAdapter
        extends RecyclerView.Adapter<SearchResultsAdapter.SearchResultViewHolder>
        implements View.OnClickListener, Filterable
{

    /**
     * 0.0 stands for an unknown location; onBindViewHolder hides the distance when either user
     * coordinate is 0.0.
     */
    private Double userLatitude = 0.0;
    private Double userLongitude = 0.0;
    private List<Campground> allResults;
    private List<Campground> displayedResults;
    private Context context;
    /**
     * Row layout supplied by the caller. The holder looks up imageView, facilityName, ratingBar
     * and distance in it, and on Lollipop and later a row_content view with a background.
     */
    private int layoutResId;
    /**
     * May be null, in which case clicks are ignored.
     */
    public OnItemClickListener itemClickListener;

    /**
     * A listener that will be notified when an adapter item is
     * clicked.
     */
    public interface OnItemClickListener {
        public void onItemClick(Campground campground);
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The adapter is each row's click listener; onClick finds the campground from the tag set
        // in onBindViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        view.setOnClickListener(this);
        return new SearchResultViewHolder(view);
    }

    public final class SearchResultViewHolder extends RecyclerView.ViewHolder
    {
        protected TextView facilityNameText;
        protected RatingBar ratingBar;
        protected TextView distanceText;
        protected ImageView thumbnail;

        public SearchResultViewHolder(View view)
        {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.imageView);
            facilityNameText = (TextView) view.findViewById(R.id.facilityName);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            distanceText = (TextView) view.findViewById(R.id.distance);

            // On Lollipop and later, each touch moves the row_content background's hotspot to the
            // touch point, so a ripple starts under the finger. Returning false leaves the event
            // to normal click handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    public boolean onTouch(View view, MotionEvent event) {
                        View content = view.findViewById(R.id.row_content);
                        content.getBackground().setHotspot(event.getX(), event.getY());
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Both lists reference the same list object until a filter publishes a different one.
     */
    public SearchResultsAdapter(List<Campground> searchResults, Double userLatitude, Double userLongitude, int layoutResId, Context context)
    {
        this.allResults = searchResults;
        this.displayedResults = searchResults;
        this.userLatitude = userLatitude;
        this.userLongitude = userLongitude;
        this.layoutResId = layoutResId;
        this.context = context;
    }

    /**
     * Resets any active filter by pointing both lists at the new results, then redraws every row.
     */
    public void updateResults(List<Campground> searchResults, Double userLatitude, Double userLongitude)
    {
        this.allResults = searchResults;
        this.displayedResults = searchResults;
        this.userLatitude = userLatitude;
        this.userLongitude = userLongitude;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position)
    {
        Campground campground = displayedResults.get(position);
        String contractId = campground.getString("contractID");
        String facilityId = campground.getString("facilityID");
        // The rating goes from double through String to Float; for example, 4.5 becomes 4.5f.
        Float rating = Float.valueOf(String.valueOf(campground.getDouble("rating")));
        // Read as an int, so the shown distance is always a whole number.
        String distance = String.valueOf(campground.getInt("distance"));
        Double latitude = campground.getLatitude();
        Double longitude = campground.getLongitude();
        String imageUrl;

        // With a network the 540x360 image is requested, otherwise the 180x120 one. Both paths are
        // built from the contract and facility ids.
        if (NetworkUtils.isNetworkAvailable(context))
        {
            imageUrl = ConnectionUtil.getReservationUrl(context) + "/webphotos/" + contractId + "/pid" + facilityId + "/0/540x360.jpg";
        }
        else {
            imageUrl = ConnectionUtil.getReservationUrl(context) + "/webphotos/" + contractId + "/pid" + facilityId + "/0/180x120.jpg";
        }
        Glide.with(context)
                .load(imageUrl)
                .fitCenter()
                .dontAnimate()
                .crossFade()
                .into(holder.thumbnail);

        ConnectionUtil.setHtmlText(holder.facilityNameText, StringUtil.toTitleCase(campground.getString("facilityName")));

        // Ratings are shown only to users not linked as anonymous, and only when above 0.
        // Otherwise the bar is reset to 0 and hidden.
        if (!ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser()))
        {
            if (rating > 0)
            {
                holder.ratingBar.setRating(rating);
                holder.ratingBar.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.ratingBar.setRating(0);
                holder.ratingBar.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.ratingBar.setRating(0);
            holder.ratingBar.setVisibility(View.GONE);
        }

        // Distance shows only when the campground and user coordinates are all nonzero, since a
        // 0.0 in any of the four counts as unknown. For example, a user at latitude 0.0 sees no
        // distance.
        if (latitude != 0.0 && longitude != 0.0 && userLatitude != 0.0 && userLongitude != 0.0) {
            holder.distanceText.setText("Distance: " + distance + " miles");
            holder.distanceText.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.distanceText.setText("Distance: Unknown");
            holder.distanceText.setVisibility(View.GONE);
        }
        // This tag is what onClick passes to the listener.
        holder.itemView.setTag(campground);
    }

    @Override
    public int getItemCount() {
        return displayedResults == null ? 0 : displayedResults.size();
    }

    /**
     * Ids are positions, so after filtering an id names a slot, not a campground.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The listener runs 200 ms later on the thread that created the Handler, which is the thread
     * running onClick. The view's tag is read at that later time, not at the tap.
     */
    @Override
    public void onClick(final View view)
    {
        if (itemClickListener != null)
        {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    itemClickListener.onItemClick((Campground) view.getTag());
                }
            }, 200);
        }
    }

    /**
     * Each call returns a new Filter. Per android.widget.Filter, performFiltering runs off the
     * main thread and publishResults runs on it.
     */
    @Override
    public Filter getFilter()
    {
        return new Filter()
        {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence)
            {
                FilterResults filterResults = new FilterResults();
                // A null or empty query restores allResults; otherwise the query is matched
                // against allResults, so filters never narrow an earlier filter's output.
                if (charSequence != null && charSequence.length() != 0)
                {
                    ArrayList<Campground> filteredResults = new ArrayList<Campground>();
                    for (Campground campground : allResults)
                    {
                        String facilityName = campground.getString("facilityName");
                        // The lower-cased query is matched as a substring of the lower-cased
                        // facility name. A null facilityName throws.
                        if (facilityName.toLowerCase().contains((charSequence.toString().toLowerCase())))
                        {
                            filteredResults.add(campground);
                        }
                    }
                    filterResults.values = filteredResults;
                    filterResults.count = filteredResults.size();

                }
                else
                {
                    filterResults.values = allResults;
                    filterResults.count = allResults == null ? 0 : allResults.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces displayedResults, so later binds and getItemCount use the filtered
                // list.
                displayedResults = (ArrayList<Campground>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
