/*
 * Lists Review objects with the reviewer's name, star rating, last-updated date and comment;
 * setReviews swaps the list and redraws. A row is clickable only when the review's user has the
 * same object id as the signed-in Parse user. Clicks reach the listener after a short delay, with
 * the Review taken from the row's tag. There is no filtering here.
 */
package com.dravanex.campsites.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseUser;
import com.dravanex.campsites.R;
import com.dravanex.campsites.parse.model.Review;

import java.text.DateFormat;
import java.util.List;

public final class ReviewListAdapter extends RecyclerView.Adapter
        implements View.OnClickListener {

    private int layoutResId;
    private List<Review> reviews;
    private Context context;
    public ReviewClickListener listener;

    public ReviewListAdapter(List<Review> reviews, Context context) {
        this.reviews = reviews;
        this.layoutResId = R.layout.recyclerview_review_list;
        this.context = context;
    }

    /**
     * Stores the list without copying and redraws every row; null empties the view.
     */
    public final void setReviews(List<Review> reviews) {
        this.reviews = reviews;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return reviews == null ? 0 : reviews.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(layoutResId, viewGroup, false);
        view.setOnClickListener(this);
        return new ReviewViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ReviewViewHolder viewHolder = (ReviewViewHolder) holder;
        Review review = reviews.get(position);

        // The displayed name comes from the "name" entry of the linked extendedUser object, not
        // from the ParseUser.
        ParseObject extendedUser = review.getParseObject("extendedUser");
        ParseUser user = review.getParseUser("user");
        String comment = review.getString("comment");

        // The rating double becomes a Float through its string form; for example, 4.0 becomes
        // "4.0" and then 4.0f. Values of zero or below reset the bar to 0, and the bar always
        // stays visible.
        Float rating = Float.valueOf(String.valueOf(
                review.getDouble("rating")));

        String timestamp = null;
        if (review.getUpdatedAt() != null) {
            timestamp = DateFormat.getDateInstance().format(review.getUpdatedAt());
        }

        //User name
        viewHolder.userText.setText(extendedUser.get("name").toString());

        //Rating
        if (rating > 0) {
            viewHolder.ratingBar.setRating(rating);
        } else {
            viewHolder.ratingBar.setRating(0);
        }

        //Timestamp
        if (timestamp != null && !timestamp.equals("Dec 31, 1969")) {
            // Formatted in the default locale's date style. A missing date, or one that formats as
            // "Dec 31, 1969", leaves the field blank, which also clears a recycled row.
            viewHolder.timestampText.setText(timestamp);
        } else {
            viewHolder.timestampText.setText("");
        }

        //Content
        viewHolder.contentText.setText(comment);

        // Make clickable to current user only and set tag
        if (user != null && ParseUser.getCurrentUser() != null
                && TextUtils.equals(user.getObjectId(), ParseUser.getCurrentUser().getObjectId())) {
            // TextUtils.equals compares the two object ids and accepts null ids. With no review
            // user or no signed-in user, the row is made non-clickable.
            viewHolder.itemView.setClickable(true);
        } else {
            viewHolder.itemView.setClickable(false);
        }

        viewHolder.itemView.setTag(review);
    }

    /**
     * The Handler is made on the thread that delivers the click, so the listener runs later there
     * and reads the Review from the tag at that moment. With no listener set, nothing happens.
     */
    @Override
    public final void onClick(final View v) {
        if (listener != null)
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ReviewListAdapter.this.listener.onReviewSelected((Review) v.getTag());
                }
            }, 200L);
    }

    public interface ReviewClickListener {
        void onReviewSelected(Review review);
    }

    public final class ReviewViewHolder extends RecyclerView.ViewHolder {

        private TextView contentText;
        private TextView timestampText;
        private RatingBar ratingBar;
        private TextView userText;

        public ReviewViewHolder(View view) {
            super(view);
            ratingBar = (RatingBar) view.findViewById(R.id.rb_review);
            contentText = (TextView) view.findViewById(R.id.review_content);
            timestampText = (TextView) view.findViewById(R.id.review_timestamp);
            userText = (TextView) view.findViewById(R.id.review_user);

            // On Lollipop and later, the row_content background's hotspot follows the touch point.
            // Returning false leaves the tap for the click listener.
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
