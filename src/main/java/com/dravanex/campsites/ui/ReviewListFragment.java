/*
 * Shows the reviews for one facility, chosen by the contractId and facilityId arguments, and lets
 * the user write or edit their own. loadReviews reads the local datastore first and falls back to
 * the server on a cache miss, sorting by newest update and remembering the current user's review
 * in userReview. Reviews are written through one dialog, opened from the activity's floating
 * button, by tapping a review while online, or by touching the stars on the empty view; posting
 * pins the review locally, marked unsynced, and posts a ReviewPostedEvent. The fragment is on the
 * EventBus only between onResume and onPause, where it handles ReviewFabEvent and
 * ReviewChangedEvent.
 */
package com.dravanex.campsites.ui;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.dravanex.campsites.R;
import com.dravanex.campsites.adapter.ReviewListAdapter;
import com.dravanex.campsites.event.ReviewChangedEvent;
import com.dravanex.campsites.event.ReviewFabEvent;
import com.dravanex.campsites.event.ReviewPostedEvent;
import com.dravanex.campsites.parse.ParseErrorHandler;
import com.dravanex.campsites.parse.model.Review;
import com.dravanex.campsites.util.ItemDividerDecoration;
import com.dravanex.campsites.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class ReviewListFragment extends Fragment implements ReviewListAdapter.ReviewClickListener {

    protected RecyclerView recyclerView;
    protected ReviewListAdapter adapter;
    protected List<Review> reviews;
    /**
     * The current user's review for this facility, or null; the fab passes it to showReviewDialog
     * so the dialog edits it instead of creating a new one.
     */
    protected Review userReview = null;

    private ProgressBar progressBar;
    private RelativeLayout emptyLayout;
    /**
     * Belongs to the host activity rather than to this fragment's layout.
     */
    private FloatingActionButton fab;
    private String contractId;
    private String facilityId;
    /**
     * Built once in onViewCreated and reused; each showReviewDialog call overwrites its view,
     * title and listeners before showing a new dialog.
     */
    private AlertDialog.Builder dialogBuilder;
    /**
     * Star bar on the empty view; touching it starts a new review.
     */
    private RatingBar ratingBar;
    /**
     * Stars to preset in the dialog: set by the empty view's bar or by the review being edited,
     * and returned to 0 through that bar after the dialog closes.
     */
    private float rating = 0;
    /**
     * newRating and comment hold the dialog's values at the moment Post is pressed.
     */
    private float newRating = 0;
    private String comment;
    /**
     * True while a review dialog is up; it keeps the empty view's bar from opening a second one.
     */
    private boolean dialogOpen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_review_list, container, false);

        // getArguments() must be non-null here; a missing key leaves that id null, and it is still
        // used in the queries and in new reviews.
        if (getArguments().containsKey("contractId")) {
            contractId = getArguments().getString("contractId");
        }
        if (getArguments().containsKey("facilityId")) {
            facilityId = getArguments().getString("facilityId");
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.review_recyclerview);
        // Looked up through the activity because the button is in the activity's layout, so that
        // layout must already contain R.id.fab.
        fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_review_list);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_review_list_empty);
        ratingBar = (RatingBar) view.findViewById(R.id.rb_review_list_empty);

        // Stay on the progress bar until loadReviews reports back.
        showState("progressbar");

        // Set the adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Create an instance of ReviewListAdapter
        adapter = new ReviewListAdapter(reviews, getActivity());
        Drawable divider = getResources().getDrawable(R.drawable.item_divider);
        recyclerView.addItemDecoration(new ItemDividerDecoration(divider));

        // Set this fragment as the click listener for reviews
        adapter.listener = this;

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any change of the empty-view stars stores the value in rating and, unless a dialog is
        // already open, starts a new review preset to it.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                rating = v;
                if (!dialogOpen) {
                    showReviewDialog(null);
                }
            }
        });

        // Created once per view; showReviewDialog relies on it already being set.
        dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppAlertDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and unregistered in onPause; EventBus rejects registering
        // the same subscriber twice, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Reloads on every resume so reviews changed elsewhere show up.
        loadReviews();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // When paged into view, this asks for the floating button to be set up for reviews;
            // this fragment's own handler receives it only while registered.
            EventBus.getDefault().post(new ReviewFabEvent());
        }
    }

    /**
     * Queries the local datastore first; on error code CACHE_MISS it repeats the same filters and
     * order against the server, and any other error ends on the empty view.
     */
    private void loadReviews() {
        ParseQuery<Review> parseQuery = Review.query();
        parseQuery.include("extendedUser");
        parseQuery.whereEqualTo("contractID", contractId);
        parseQuery.whereEqualTo("facilityID", facilityId);
        parseQuery.addDescendingOrder("updatedAt");
        parseQuery.fromLocalDatastore();

        // Execute the ParseQuery
        parseQuery.findInBackground(new FindCallback<Review>() {
            public void done(List<Review> reviewList, ParseException e) {
                if (e == null) {
                    // In the local result the loop runs to the end and keeps the last review whose
                    // user is the same ParseUser instance as the current user; userReview is not
                    // cleared when none matches.
                    Log.d("LDS-ParseReview", "Retrieved " + reviewList.size());
                    // Set review list from fetched data
                    reviews = reviewList;

                    // If there are reviews for this facility
                    if (reviews.size() > 0) {

                        // Check through all reviews for facility
                        for (Review review : reviews) {

                            // If user has review for facility
                            if (ParseUser.getCurrentUser() == review.getParseUser("user")) {

                                // Set user review to allow to update it
                                userReview = review;
                            }
                        }

                        adapter.setReviews(reviews);

                        showState("recyclerview");
                    } else {
                        adapter.setReviews(reviews);
                        showState("empty");
                    }

                } else if (e.getCode() == ParseException.CACHE_MISS) {
                    // Not in the local datastore, fetch from the server instead
                    ParseQuery<Review> parseQuery = Review.query();
                    // Same filters and order as the local query, but without fromLocalDatastore,
                    // so this one goes to the server.
                    parseQuery.include("extendedUser");
                    parseQuery.whereEqualTo("contractID", contractId);
                    parseQuery.whereEqualTo("facilityID", facilityId);
                    parseQuery.addDescendingOrder("updatedAt");
                    parseQuery.findInBackground(new FindCallback<Review>() {
                        public void done(List<Review> reviewList, ParseException e) {
                            if (e == null) {
                                // Here the scan stops at the first review owned by the current
                                // user instance and sets userReview to null for each review before
                                // it, so it ends null when none matches; an empty list leaves
                                // userReview unchanged.
                                Log.d("LDS-ParseReview", "Retrieved " + reviewList.size());
                                // Set review list from fetched data
                                reviews = reviewList;

                                // If there are reviews for this facility
                                if (reviews.size() > 0) {

                                    // Check through all reviews for facility
                                    for (Review review : reviews) {

                                        // If user has review for facility
                                        if (ParseUser.getCurrentUser() == review
                                                .getParseUser("user")) {

                                            // Set user review to allow to update it
                                            userReview = review;
                                            break;
                                        } else {
                                            userReview = null;
                                        }
                                    }
                                    adapter.setReviews(reviews);

                                    showState("recyclerview");
                                } else {
                                    adapter.setReviews(reviews);
                                    showState("empty");
                                }
                            } else {
                                ParseErrorHandler.handle(getActivity(), "fetchReviews: Error:", e);
                                // Errors end on the empty view, which also offers the stars for
                                // starting a review.
                                showState("empty");
                            }
                        }
                    });
                } else {
                    ParseErrorHandler.handle(getActivity(), "fetchReviews: Error:", e);
                    showState("empty");
                }
            }
        });
    }

    /**
     * Builds and shows the rating dialog; review is the one to edit, or null for a new one.
     * dialogOpen is set first so that star changes on the empty view cannot open another dialog
     * while this one is being built.
     */
    final void showReviewDialog(final Review review) {
        dialogOpen = true;
        View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.dialog_review_campground, null);

        assert view != null;
        final RatingBar bar = (RatingBar) view.findViewById(R.id.rb_review_campground);
        final TextView ratingDescription = (TextView) view.findViewById(R.id.tv_rating_desc);
        final EditText commentInput = (EditText) view.findViewById(R.id.et_review_comment);
        ratingDescription.setText(R.string.rating_unrated);
        bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar rb, float v, boolean b) {
                // Only whole-star values choose a label, for example 3.0 shows rating_average; any
                // other value leaves the label as it was.
                float rating = bar.getRating();
                if (rating == 0.0) {
                    ratingDescription.setText(R.string.rating_unrated);
                } else if (rating == 1.0) {
                    ratingDescription.setText(R.string.rating_poor);
                } else if (rating == 2.0) {
                    ratingDescription.setText(R.string.rating_below_average);
                } else if (rating == 3.0) {
                    ratingDescription.setText(R.string.rating_average);
                } else if (rating == 4.0) {
                    ratingDescription.setText(R.string.rating_above_average);
                } else if (rating == 5.0) {
                    ratingDescription.setText(R.string.rating_excellent);
                }
            }
        });
        if (review != null) {
            // The stored rating is read as a double and converted to a float through its string
            // form, for example 4.0 becomes 4.0f, replacing any value from the empty-view bar.
            rating = Float.valueOf(String.valueOf(review.getDouble("rating")));
            commentInput.setText(review.getString("comment"));
        }
        // A zero rating is not pushed into the bar, so a new review started from the fab opens
        // unrated.
        if (rating > 0.0) {
            bar.setRating(rating);
        }
        dialogBuilder.setView(view);
        dialogBuilder.setTitle("Review Campground");
        dialogBuilder.setPositiveButton("Post", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // After a successful pin the progress bar stays up; only a later loadReviews call,
                // such as the one in the ReviewChangedEvent handler, shows the list again.
                showState("progressbar");
                newRating = bar.getRating();
                comment = String.valueOf(commentInput.getText());
                if (review != null) {
                    review.setRating(newRating);
                    review.put("comment", comment);
                    // The edit is marked unsynced and pinned locally under the "review" label;
                    // nothing in this method saves it to the server.
                    review.setSynced(false);
                    review.pinInBackground("review", new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                EventBus.getDefault().post(new ReviewPostedEvent());
                            } else {
                                ParseErrorHandler.handle(getActivity(), "displayAlertDialog: " +
                                        "Error pinning review", e);
                                showState("recyclerview");
                            }
                        }
                    });
                } else {
                    ParseUser currentUser = ParseUser.getCurrentUser();
                    final Review newReview = new Review();
                    // An ACL built from the current user gives that user read and write access,
                    // and public read lets everyone else see the review without being able to
                    // change it.
                    ParseACL reviewACL = new ParseACL(currentUser);
                    reviewACL.setPublicReadAccess(true);
                    newReview.setACL(reviewACL);
                    newReview.put("contractID", contractId);
                    newReview.put("facilityID", facilityId);
                    newReview.setRating(newRating);
                    newReview.put("comment", comment);
                    newReview.setSynced(false);
                    newReview.put("user", currentUser);
                    // Stores the user's extendedUser pointer so that include("extendedUser") in
                    // loadReviews can load it with the review.
                    newReview.put("extendedUser", currentUser.getParseObject("extendedUser"));
                    newReview.pinInBackground("review", new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                EventBus.getDefault().post(new ReviewPostedEvent());
                            } else {
                                ParseErrorHandler.handle(getActivity(), "displayAlertDialog: " +
                                        "Error pinning review", e);
                                showState("recyclerview");
                            }
                        }
                    });
                }
                // If the empty-view bar had stars, resetting it fires its listener while
                // dialogOpen is still true, so rating goes back to 0 without another dialog
                // opening; swapping these two lines would reopen the dialog.
                ratingBar.setRating(0);
                dialogOpen = false;
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Same reset order as Post, so cancelling neither reopens the dialog nor keeps the
                // old stars.
                ratingBar.setRating(0);
                dialogOpen = false;
            }
        });
        // Pressing back or touching outside closes the dialog without either button, so it needs
        // the same reset.
        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ratingBar.setRating(0);
                dialogOpen = false;
            }
        });
        // Each call creates a fresh dialog from the settings just given to the shared builder.
        dialogBuilder.show();
    }

    @Override
    public final void onReviewSelected(Review rev) {
        // Offline taps get a toast instead of the dialog.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showReviewDialog(rev);
        } else {
            Toast.makeText(getActivity(), "No internet connection available. Please connect to "
                    + "mobile or wifi and try again.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows exactly one of the list, progress bar and empty layout; a string other than the three
     * cases changes nothing.
     */
    private void showState(String state) {
        switch (state) {
            case "recyclerview":
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                break;
            case "progressbar":
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                break;
            case "empty":
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Subscribe
    public void onEvent(ReviewFabEvent event) {
        // Takes over the activity's shared floating button with a star icon; a tap opens the
        // dialog for userReview, so a user who already has a review edits it and anyone else
        // starts a new one.
        fab.setImageResource(R.drawable.ic_star_border_white_24dp);
        fab.show();
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showReviewDialog(userReview);
            }
        });
    }

    @Subscribe
    public void onEvent(ReviewChangedEvent event) {
        // Reloading also recomputes userReview from the fresh list and replaces the progress bar
        // left up after posting.
        loadReviews();
    }

}
