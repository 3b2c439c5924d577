/*
 * Lists campgrounds whose "approved" field is false and opens a detail screen for the one tapped.
 * onCreateView builds the list in a loading state, and every onResume queries Parse in the
 * background, hands the result to the adapter and switches to the list or the empty view. The same
 * result sets hasCampgrounds and rebuilds the options menu, whose search item appears only when
 * there is something to search; typing in it filters the adapter in place. The search text
 * survives pause and rotation through pendingQuery and the "q" saved-state key, and is replayed
 * the next time the menu is built.
 */
package com.dravanex.campsites.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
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

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.dravanex.campsites.R;
import com.dravanex.campsites.adapter.FacilityResultsAdapter;
import com.dravanex.campsites.parse.ParseErrorHandler;
import com.dravanex.campsites.parse.model.Campground;
import com.dravanex.campsites.util.ConnectionUtil;
import com.dravanex.campsites.util.NetworkUtils;

import java.util.List;

public final class PendingCampgroundsFragment extends Fragment implements SearchView.OnCloseListener,
        SearchView.OnQueryTextListener, FacilityResultsAdapter.FacilityClickListener {

    protected RecyclerView recyclerView;
    protected FacilityResultsAdapter adapter;
    /**
     * Number of grid columns used on tablets, read from resources in onCreateView.
     */
    protected int columnCount;
    /**
     * Null until the first query answers, so the adapter is constructed with null and only
     * receives data through setFacilities.
     */
    protected List<Campground> campgrounds;
    protected boolean campgroundsLoaded = false;
    /**
     * Drives the search item's visibility in onCreateOptionsMenu; it becomes true only after a
     * successful query that returns at least one campground.
     */
    protected boolean hasCampgrounds = false;

    private ProgressBar progressBar;
    private TextView emptyView;
    /**
     * Search text to replay when the menu is next built; filled from saved state or onPause and
     * cleared by onClose.
     */
    private CharSequence pendingQuery = null;
    /**
     * Replaced each time the menu is inflated and null before that, which is why the pause and
     * save paths test it first.
     */
    private SearchView searchView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                                            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_campground_list, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        emptyView = (TextView) view.findViewById(R.id.empty);

        // Start in the loading state; the query callback in onResume swaps it for the list or the
        // empty view.
        showState("progressbar");

        // Set the adapter
        Context context = getActivity();
        Resources resources = context.getResources();

        columnCount = resources.getInteger(R.integer.grid_columns);

        // Tablets get a grid with columnCount columns and the grid item layout; other devices get
        // a single-column list with the list item layout.
        if (ConnectionUtil.isTablet(getActivity())) {
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(),
                    columnCount));

            // Create an instance of FacilityResultsAdapter
            adapter = new FacilityResultsAdapter(campgrounds, R.layout.recyclerview_campground_grid,
                    getActivity());
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

            // Create an instance of FacilityResultsAdapter
            adapter = new FacilityResultsAdapter(campgrounds, R.layout.recyclerview_campground_list,
                    getActivity());
        }

        // Set this fragment as the click listener for the facility
        adapter.listener = this;

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            // Only a query saved by onSaveInstanceState while the search was expanded is restored;
            // a fresh start clears it so no stale text is replayed.
            pendingQuery = savedInstanceState.getCharSequence("q");
        } else {
            pendingQuery = null;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from a detail screen refetches the pending list.
        ParseQuery<Campground> parseQuery = Campground.query();
        parseQuery.whereEqualTo("approved", false);

        // Execute the ParseQuery
        parseQuery.findInBackground(new FindCallback<Campground>() {
            public void done(List<Campground> campgrounds, ParseException e) {
                // A screen left before the query answers has nothing to show it on.
                if (!isAdded()) {
                    return;
                }
                if (e == null) {
                    Log.d("LDS-ParseCampground", "Retrieved " + campgrounds.size());
                    // Set campground list from fetched data
                    PendingCampgroundsFragment.this.campgrounds = campgrounds;

                    adapter.setFacilities(PendingCampgroundsFragment.this.campgrounds);

                    if (PendingCampgroundsFragment.this.campgrounds != null &&
                            PendingCampgroundsFragment.this.campgrounds.size() > 0) {
                        hasCampgrounds = true;
                        // Rebuilding the menu re-runs onCreateOptionsMenu, which reads
                        // hasCampgrounds again to show or hide the search item.
                        getActivity().invalidateOptionsMenu();
                        showState("recyclerview");
                    } else {
                        hasCampgrounds = false;
                        getActivity().invalidateOptionsMenu();
                        showState("empty");
                    }
                } else {
                    // On failure the visible state is left as it was, so a first load keeps
                    // showing the progress bar.
                    ParseErrorHandler.handle(getActivity(), "fetchCampgrounds: Error:", e);
                }
            }
        });
    }

    @Override
    public void onPause() {
        // The text is kept only while the search view is expanded; a collapsed search leaves
        // pendingQuery as it already was.
        if (searchView != null && !searchView.isIconified()) {
            pendingQuery = searchView.getQuery();
        }

        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is saved while the search is collapsed, so onViewCreated restores null after
        // rotation.
        if (searchView != null && !searchView.isIconified()) {
            outState.putCharSequence("q", searchView.getQuery());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_favorite_list, menu);

        MenuItem item = menu.findItem(R.id.menu_search);
        // Hidden until a query has returned at least one campground.
        item.setVisible(hasCampgrounds);

        searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>Search</font>"));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        searchView.setSubmitButtonEnabled(false);
        searchView.setIconifiedByDefault(true);

        // Restore search query when rotating screen
        if (pendingQuery != null) {
            // Expanding first and then setting the query with submit true puts the old text back
            // and, through onQueryTextChange, reapplies the filter to the list.
            searchView.setIconified(false);
            item.expandActionView();
            searchView.setQuery(pendingQuery, true);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button. Use NavUtils to navigate
                // up one level in the application structure.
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
    public boolean onQueryTextChange(String newText) {
        // Empty text clears the filter; other text is lowercased first, so typing "Pine" filters
        // by "pine".
        if (TextUtils.isEmpty(newText)) {
            adapter.getFilter().filter("");
        } else {
            adapter.getFilter().filter(newText.toLowerCase());
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView itself; filtering already
        // happens on every text change.
        return false;
    }

    @Override
    public boolean onClose() {
        // Closing the search shows the full list again and stops the old text from being replayed
        // on the next menu build; returning false lets the SearchView collapse as usual.
        adapter.getFilter().filter("");
        pendingQuery = null;
        return false;
    }

    @Override
    public void onFacilitySelected(Campground facility) {
        // Opening details requires a network connection; offline taps only show a toast.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Intent intent = new Intent(getActivity(), CampgroundDetailActivity.class);

            // The extras use different keys from the Parse fields: contractID is sent as
            // contractCode and facilityID as parkId.
            intent.putExtra("contractCode", facility.getString("contractID"));
            intent.putExtra("parkId", facility.getString("facilityID"));
            intent.putExtra("facilityName", facility.getString("name"));
            intent.putExtra("objectId", facility.getObjectId());
            getActivity().startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "No internet connection available. Please connect to "
                    + "mobile or wifi and try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows exactly one of the list, progress bar and empty view; a string other than the three
     * cases changes nothing.
     */
    private void showState(String state) {
        switch (state) {
            case "recyclerview":
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            case "progressbar":
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            case "empty":
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
