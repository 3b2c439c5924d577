/*
 * Shows the favorite campgrounds stored in the Parse local datastore as a list on phones or a grid
 * on tablets, each with its distance from the user and an average rating. onCreateView builds the
 * RecyclerView and shows a progress bar. Each onResume registers with EventBus, takes the last
 * sticky location, then loads reviews and, once they arrive, the favorites. Each favorite becomes
 * a FavoriteCampground, and the sorted list goes to the adapter. The search action appears only
 * when there are results and filters the adapter; tapping an item opens the detail screen when the
 * network is up.
 */
package com.dravanex.campsites.ui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.ComparisonChain;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.dravanex.campsites.R;
import com.dravanex.campsites.adapter.CampsiteResultsAdapter;
import com.dravanex.campsites.event.CampgroundDetailLoadedEvent;
import com.dravanex.campsites.event.CampgroundSelectedEvent;
import com.dravanex.campsites.event.CampsitesLoadedEvent;
import com.dravanex.campsites.event.LocationEvent;
import com.dravanex.campsites.model.FavoriteCampground;
import com.dravanex.campsites.parse.ParseErrorHandler;
import com.dravanex.campsites.parse.model.Favorite;
import com.dravanex.campsites.parse.model.Review;
import com.dravanex.campsites.util.ConnectionUtil;
import com.dravanex.campsites.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A simple {@link Fragment} subclass that lists the user's favorite campgrounds.
 */
public final class FavoriteListFragment extends Fragment
        implements SearchView.OnCloseListener,
        SearchView.OnQueryTextListener,
        CampsiteResultsAdapter.CampsiteClickListener {

    /**
     * Grid column count read from resources; only the tablet grid uses it.
     */
    protected int columns;

    protected RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyView;
    protected CampsiteResultsAdapter adapter;

    /**
     * Rebuilt from scratch on every favorites load; the adapter keeps a reference to the same
     * list.
     */
    protected List<FavoriteCampground> campgrounds;
    protected List<Favorite> favorites;
    /**
     * Must be loaded before getAverageRating runs, since that method iterates it; onResume ensures
     * this by querying reviews first.
     */
    protected List<Review> reviews;

    protected boolean loaded = false;
    /**
     * Drives whether the search item is visible when the options menu is built.
     */
    protected boolean hasResults = false;
    protected boolean hasLocation = false;

    /**
     * Search text carried across pause and recreation; when non-null, onCreateOptionsMenu reopens
     * the search view with it.
     */
    private CharSequence savedQuery = null;
    private SearchView searchView = null;

    /**
     * 0.0 means no location known yet; distances are only computed when both coordinates are
     * nonzero.
     */
    Double userLatitude = 0.0;
    Double userLongitude = 0.0;

    /**
     * Takes no arguments, so the fragment needs no Bundle setup.
     */
    public static FavoriteListFragment newInstance() {
        FavoriteListFragment fragment = new FavoriteListFragment();
        return fragment;
    }
    public FavoriteListFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_favorite_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        emptyView = (TextView) view.findViewById(R.id.empty);
        // The progress bar stays up until the favorites query answers successfully.
        showView("progressbar");
        columns = getActivity().getResources().getInteger(R.integer.grid_columns);

        // Tablets get a grid with the resource column count and phones a single-column list. Both
        // adapters start with the still-null campgrounds list and current coordinates, which the
        // favorites callback later replaces.
        if (ConnectionUtil.isTablet(getActivity())) {
            recyclerView.setLayoutManager(
                    new GridLayoutManager(recyclerView.getContext(), columns));
            adapter = new CampsiteResultsAdapter(campgrounds, userLatitude, userLongitude,
                    R.layout.recyclerview_campground_grid, getActivity());
        } else {
            recyclerView.setLayoutManager(
                    new LinearLayoutManager(recyclerView.getContext()));
            adapter = new CampsiteResultsAdapter(campgrounds, userLatitude, userLongitude,
                    R.layout.recyclerview_campground_list, getActivity());

        }
        // Routes item taps back to onCampsiteSelected.
        adapter.listener = this;
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that content changes do not change its own size, so it can skip
        // relayout of itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the query that onSaveInstanceState stored under "q"; a fresh start clears it.
        if (savedInstanceState != null) {
            savedQuery = savedInstanceState.getCharSequence("q");
        } else {
            savedQuery = null;
        }
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Installs the activity's toolbar as the action bar with an Up arrow; setHasOptionsMenu is
        // needed for onCreateOptionsMenu to be called.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Registered between resume and pause, so new locations reach onEvent.
        EventBus.getDefault().register(this);

        // Drops these sticky events so subscribers registering later do not receive stale copies.
        EventBus.getDefault().removeStickyEvent(
                CampgroundDetailLoadedEvent.class);
        EventBus.getDefault().removeStickyEvent(
                CampsitesLoadedEvent.class);
        EventBus.getDefault().removeStickyEvent(
                CampgroundSelectedEvent.class);

        // The last posted location, if any, is taken before the queries start so the distances
        // below use it.
        LocationEvent stickyEvent = EventBus.getDefault().getStickyEvent(LocationEvent.class);

        if (stickyEvent != null) {
            userLatitude = stickyEvent.latitude;
            userLongitude = stickyEvent.longitude;
        }

        // Reviews are fetched first, and the favorites query is chained inside their callback, so
        // rating averages can be computed per favorite.
        final ParseQuery<Review> reviewQuery = Review.query();
        reviewQuery.fromLocalDatastore();
        reviewQuery.findInBackground(new FindCallback<Review>() {
            @Override
            public void done(List<Review> results, ParseException e) {
                if (e == null) {
                    Log.d("LDS-ParseReview", "Retrieved " + results.size());

                    reviews = results;

                    ParseQuery<Favorite> favoriteQuery = Favorite.query();
                    // Only records flagged as favorite are listed.
                    favoriteQuery.whereEqualTo("favorite", true);
                    favoriteQuery.fromLocalDatastore();
                    favoriteQuery.findInBackground(new FindCallback<Favorite>() {
                        @Override
                        public void done(List<Favorite> results, ParseException e) {
                            // A screen left before the query answers has nothing to show it on.
                            if (!isAdded()) {
                                return;
                            }
                            if (e == null) {
                                Log.d("LDS-ParseFavorite",
                                        "Retrieved " + results.size());
                                favorites = results;
                                campgrounds = new ArrayList<>();
                                int distance;
                                Double averageRating;
                                if (favorites.size() > 0) {
                                    for (final Favorite favorite : favorites) {
                                        // A zero latitude or longitude on either end is treated as
                                        // missing and gives distance 0. Otherwise distanceBetween
                                        // writes meters into the first slot; for example, 16093.44
                                        // m times 0.000621371192 is about 10.0, cast down to 10
                                        // miles.
                                        if (favorite.getLatitude() != 0
                                                && favorite.getLongitude() != 0
                                                && userLatitude != 0
                                                && userLongitude != 0) {
                                            float[] distanceResults = new float[5];
                                            Location.distanceBetween(
                                                    userLatitude,
                                                    userLongitude,
                                                    favorite.getLatitude(),
                                                    favorite.getLongitude(),
                                                    distanceResults);
                                            // meters to miles
                                            distance = (int) (distanceResults[0] * 0.000621371192);
                                            hasLocation = true;
                                        } else {
                                            distance = 0;
                                            hasLocation = false;
                                        }
                                        // Ratings are only averaged when a Parse user is signed
                                        // in; otherwise every item shows 0.0.
                                        if (ParseUser.getCurrentUser() != null) {
                                            averageRating =
                                                    getAverageRating(
                                                            favorite.getString("contractID"),
                                                            favorite.getString("facilityID"));
                                        } else {
                                            averageRating = 0.0;
                                        }
                                        final FavoriteCampground campground = new FavoriteCampground(
                                                favorite.getObjectId(),
                                                favorite.getString("contractID"),
                                                favorite.getString("facilityID"),
                                                favorite.getString("facilityName"),
                                                favorite.getBoolean("favorite"),
                                                favorite.getLatitude(),
                                                favorite.getLongitude(),
                                                favorite.getString("state"), distance,
                                                averageRating);

                                        campgrounds.add(campground);
                                    }
                                }

                                // Sorts nearest first, so favorites without a usable location
                                // (distance 0) come before all others.
                                Collections.sort(campgrounds, new CampgroundComparator());
                                // Both the full and filtered lists point at the new list, so an
                                // unfiltered view shows everything.
                                adapter.campsites = campgrounds;
                                adapter.filteredCampsites = campgrounds;
                                adapter.latitude = userLatitude;
                                adapter.longitude = userLongitude;
                                adapter.notifyDataSetChanged();

                                if (campgrounds != null && campgrounds.size() > 0) {
                                    hasResults = true;
                                    // Rebuilding the menu makes the search item follow the new
                                    // hasResults value.
                                    getActivity().invalidateOptionsMenu();
                                    showView("recyclerview");
                                } else {
                                    hasResults = false;
                                    getActivity().invalidateOptionsMenu();
                                    showView("empty");
                                }
                            } else {
                                // On failure the error goes to ParseErrorHandler, and showView is
                                // not called, so the progress bar remains visible.
                                ParseErrorHandler.handle(getActivity(),
                                        "fetchFavorites - Error:", e);
                            }
                        }
                    });
                } else {
                    ParseErrorHandler.handle(getActivity(),
                            "fetchReviews - Error:", e);
                }
            }
        });
    }

    /**
     * ComparisonChain compares distance first and uses facilityName only on a tie. For example, 5
     * miles sorts before 12, and two entries at 5 miles sort alphabetically by name.
     */
    final class CampgroundComparator implements Comparator<FavoriteCampground> {
        @Override
        public int compare(final FavoriteCampground campground1, final FavoriteCampground campground2) {
            return ComparisonChain.start()
                    .compare(campground1.distance, campground2.distance)
                    .compare(campground1.facilityName, campground2.facilityName)
                    .result();
        }
    }

    @Override
    public final void onPause() {
        // Keeps the text of an open search view so the next menu build can restore it;
        // unregistering balances the register in onResume.
        if (null != searchView && !searchView.isIconified()) {
            savedQuery = searchView.getQuery();
        }
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only an expanded search is saved; a collapsed one leaves no "q", so savedQuery comes
        // back null.
        if (null != searchView && !searchView.isIconified()) {
            outState.putCharSequence("q", searchView.getQuery());
        }
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_favorite_list, menu);
        MenuItem item = menu.findItem(R.id.menu_search);
        // Hidden until a load produces at least one campground.
        item.setVisible(hasResults);
        searchView = (SearchView) item.getActionView();
        // The hint is given as HTML so it renders in white.
        searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>Search</font>"));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        searchView.setSubmitButtonEnabled(false);
        searchView.setIconifiedByDefault(true);
        // Reopens and expands the search with the saved text. setQuery fires onQueryTextChange,
        // which reapplies the filter; the submit then reaches onQueryTextSubmit, which returns
        // false.
        if (null != savedQuery) {
            searchView.setIconified(false);
            item.expandActionView();
            searchView.setQuery(savedQuery, true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        final int itemID = item.getItemId();
        final boolean result;

        switch (itemID) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up moves to the parent activity within the same task.
                NavUtils.navigateUpFromSameTask(getActivity());
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public final boolean onQueryTextChange(final String queryText) {
        // Empty text clears the filter; other text is lowercased before it is passed to the
        // adapter's filter.
        if (TextUtils.isEmpty(queryText)) {
            adapter.getFilter().filter("");
        } else {
            adapter.getFilter().filter(queryText.toLowerCase());
        }
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(final String query) {
        // Returning false leaves submit handling to the SearchView's default.
        return false;
    }

    @Override
    public final boolean onClose() {
        // Closing the search shows every item again and forgets the query; returning false lets
        // the SearchView collapse as usual.
        adapter.getFilter().filter("");
        savedQuery = null;
        return false;
    }

    // Return average rating for a given campground
    public final Double getAverageRating(final String contractCode, final String parkId) {
        // Collects ratings of reviews whose contractID and facilityID both match, then returns
        // their mean, or 0 when none match. For example, ratings 4, 5 and 3 sum to 12, giving 4.0.
        // Each review's contractID must be non-null, since equals is called on it.
        final ArrayList<Double> ratings = new ArrayList<>();
        for (final Review review : reviews) {
            if (review.getString("contractID").equals(contractCode)
                    && review.getString("facilityID").equals(parkId)) {
                ratings.add(review.getDouble("rating"));
            }
        }
        double ratingSum = 0;
        for (final double rating : ratings) {
            ratingSum += rating;
        }
        final double ratingAverage = ratings.isEmpty() ? 0 : ratingSum / ratings.size();
        return ratingAverage;
    }

    @Override
    public final void onCampsiteSelected(final FavoriteCampground campground) {
        // Opens the detail screen with contract code, park id, name and object id only when a
        // network is available; otherwise a short toast is shown.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Intent intent = new Intent(getActivity(), CampgroundDetailActivity.class);
            intent.putExtra("contractCode", campground.contractCode);
            intent.putExtra("parkId", campground.parkId);
            intent.putExtra("facilityName", campground.facilityName);
            intent.putExtra("objectId", campground.objectId);
            getActivity().startActivity(intent);
        } else {
            Toast.makeText(getActivity(),
                    "No internet connection available. "
                        + "Please connect to mobile or "
                        + "wifi and try again.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes exactly one of the three views visible; an unknown name leaves visibility unchanged.
     */
    private void showView(final String view) {
        switch (view) {
            case "progressbar":
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            case "recyclerview":
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            case "empty":
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Updates the coordinates only while registered between onResume and onPause. Items already
     * shown keep their distances until the next reload.
     */
    @Subscribe
    public final void onEvent(LocationEvent event) {
        userLatitude = event.latitude;
        userLongitude = event.longitude;
    }
}
