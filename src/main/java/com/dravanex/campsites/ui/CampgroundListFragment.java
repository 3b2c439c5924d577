/*
 * Lists campgrounds in one of two modes, picked from the host activity. In search mode it shows
 * what CampsiteSearchFragment posts as a CampgroundListEvent, taking a sticky result on resume or
 * else posting a CampgroundListRequestEvent. In this mode it is registered on the bus only while
 * resumed. In approved mode it queries the server for approved Campground records on every resume.
 * A toolbar SearchView filters whichever adapter is in use through its Filter, and the open query
 * survives pause and recreation. Taps open CampgroundDetailActivity when the network is up.
 */
package com.dravanex.campsites.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.dravanex.campsites.R;
import com.dravanex.campsites.adapter.FacilityResultsAdapter;
import com.dravanex.campsites.adapter.SearchResultsAdapter;
import com.dravanex.campsites.event.CampgroundListEvent;
import com.dravanex.campsites.event.CampgroundListRequestEvent;
import com.dravanex.campsites.parse.ParseErrorHandler;
import com.dravanex.campsites.parse.model.Campground;
import com.dravanex.campsites.util.ConnectionUtil;
import com.dravanex.campsites.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Lists campgrounds with a name filter. Hosted by CampgroundListActivity it shows the results of
 * the search; as the "Approved Sites" tab of ManageCampgroundListActivity it lists the approved
 * campgrounds.
 */
public final class CampgroundListFragment extends Fragment implements SearchView.OnCloseListener,
        SearchView.OnQueryTextListener, SearchResultsAdapter.OnItemClickListener,
        FacilityResultsAdapter.FacilityClickListener {

    /**
     * The last list received in either mode. It is null before any result and is handed to the new
     * adapter whenever the view is rebuilt.
     */
    protected RecyclerView recyclerView;
    /**
     * Only one of the two adapters is created, depending on approved; the other stays null.
     */
    protected SearchResultsAdapter adapter;
    protected FacilityResultsAdapter approvedAdapter;
    protected List<Campground> campgrounds;
    protected boolean approved = false;
    /**
     * Whether the last list had any campground; onCreateOptionsMenu reads it to show or hide
     * search.
     */
    protected boolean hasResults = false;

    /**
     * The adapter in use, seen only as a Filterable, so the search box works the same in both
     * modes.
     */
    private Filterable filterable;
    private ProgressBar progressBar;
    private TextView emptyView;
    /**
     * Query text to restore into the search box. It is set from saved state or on pause, and
     * cleared when the box is closed.
     */
    private CharSequence savedQuery = null;
    private SearchView searchView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_campground_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        emptyView = (TextView) view.findViewById(R.id.empty);

        // The progress bar shows until the first list arrives in either mode.
        showState("progressbar");

        // Only the search results screen runs a search; anywhere else this is the approved tab.
        approved = !(getActivity() instanceof CampgroundListActivity);

        int layoutResId;
        // Tablets get a grid, with the column count from resources and the grid item layout; other
        // devices get a single-column list.
        if (ConnectionUtil.isTablet(getActivity())) {
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(),
                    getResources().getInteger(R.integer.grid_columns)));
            layoutResId = R.layout.recyclerview_campground_grid;
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            layoutResId = R.layout.recyclerview_campground_list;
        }

        if (approved) {
            approvedAdapter = new FacilityResultsAdapter(campgrounds, layoutResId, getActivity());
            approvedAdapter.listener = this;
            filterable = approvedAdapter;
            recyclerView.setAdapter(approvedAdapter);
        } else {
            // The zero coordinates are replaced by updateResults once a search result arrives.
            adapter = new SearchResultsAdapter(campgrounds, 0.0, 0.0, layoutResId, getActivity());
            adapter.itemClickListener = this;
            filterable = adapter;
            recyclerView.setAdapter(adapter);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the query saved in onSaveInstanceState; without saved state any earlier query
        // is dropped.
        if (savedInstanceState != null) {
            savedQuery = savedInstanceState.getCharSequence("q");
        } else {
            savedQuery = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes the host call onCreateOptionsMenu, which adds the search item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Approved mode uses no bus: it refetches on every resume, so returning from another
        // screen shows current server data.
        if (approved) {
            ParseQuery<Campground> parseQuery = Campground.query();
            parseQuery.whereEqualTo("approved", true);
            parseQuery.findInBackground(new FindCallback<Campground>() {
                public void done(List<Campground> results, ParseException e) {
                    // The callback can arrive after the fragment has left its activity; in that
                    // case nothing is touched.
                    if (!isAdded()) {
                        return;
                    }
                    if (e == null) {
                        Log.d("LDS-ParseCampground", "Retrieved " + results.size());
                        campgrounds = results;
                        approvedAdapter.setFacilities(campgrounds);
                        showResults();
                    } else {
                        // On error only the report is made; the list and the visible state stay as
                        // they were.
                        ParseErrorHandler.handle(getActivity(), "fetchCampgrounds: Error:", e);
                    }
                }
            });
        } else {
            // Registered before the sticky check, so a result posted in reply to the request below
            // is received.
            EventBus.getDefault().register(this);

            // A sticky result is shown as it is (rotation, back from details); the screens that
            // start a new search remove it first, so then the search is requested.
            CampgroundListEvent event =
                    EventBus.getDefault().getStickyEvent(CampgroundListEvent.class);
            if (event == null) {
                EventBus.getDefault().post(new CampgroundListRequestEvent());
            } else {
                onEvent(event);
            }
        }
    }

    @Override
    public void onPause() {
        // Keeps the open search text so onCreateOptionsMenu can restore it when the menu is
        // rebuilt.
        if (searchView != null && !searchView.isIconified()) {
            savedQuery = searchView.getQuery();
        }
        // Mirrors onResume, where only search mode registered.
        if (!approved) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A closed box has no query worth keeping, so nothing is saved and the box comes back
        // closed.
        if (searchView != null && !searchView.isIconified()) {
            outState.putCharSequence("q", searchView.getQuery());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_favorite_list, menu);
        MenuItem item = menu.findItem(R.id.menu_search);
        // Search is hidden until there is at least one campground to filter.
        item.setVisible(hasResults);
        searchView = (SearchView) item.getActionView();
        // The hint is built from HTML so that it shows in white.
        searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>Search</font>"));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        searchView.setSubmitButtonEnabled(false);
        searchView.setIconifiedByDefault(true);
        // Reopens the box with the saved text; setting the text runs onQueryTextChange, so the
        // list is filtered again.
        if (savedQuery != null) {
            searchView.setIconified(false);
            item.expandActionView();
            searchView.setQuery(savedQuery, true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Empty text clears the filter. Other text is lowercased before it reaches the adapter's
        // filter, so "Pine" is filtered as "pine".
        if (TextUtils.isEmpty(newText)) {
            filterable.getFilter().filter("");
        } else {
            filterable.getFilter().filter(newText.toLowerCase());
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already happens as the text changes; returning false leaves submit to the
        // SearchView's default handling.
        return false;
    }

    @Override
    public boolean onClose() {
        // Closing the box shows the full list again and forgets the query, so it is not restored
        // later.
        filterable.getFilter().filter("");
        savedQuery = null;
        // Returning false lets the SearchView clear and collapse itself as usual.
        return false;
    }

    /**
     * Search results posted by CampsiteSearchFragment.
     */
    @Subscribe
    public void onEvent(CampgroundListEvent event) {
        // Replaces both the list and the reference coordinates the adapter is given. The empty
        // text then depends on whether the connection failed.
        campgrounds = event.campgrounds;
        adapter.updateResults(campgrounds, event.latitude, event.longitude);
        emptyView.setText(event.connectionFailed
                ? R.string.conn_failed : R.string.campground_list_empty);
        showResults();
    }

    @Override
    public void onItemClick(Campground campground) {
        // Search results carry facilityName and no objectId, so the details screen opens normally.
        openDetails(campground.getString("contractID"), campground.getString("facilityID"),
                campground.getString("facilityName"), null);
    }

    @Override
    public void onFacilitySelected(Campground facility) {
        // Approved records carry name and an objectId. With a missing contract code, that objectId
        // sends CampgroundDetailActivity on to the edit form.
        openDetails(facility.getString("contractID"), facility.getString("facilityID"),
                facility.getString("name"), facility.getObjectId());
    }

    private void openDetails(String contractCode, String parkId, String facilityName,
                             String objectId) {
        // The details screen needs the network, so without it only a toast is shown.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Intent intent = new Intent(getActivity(), CampgroundDetailActivity.class);
            intent.putExtra("contractCode", contractCode);
            intent.putExtra("parkId", parkId);
            intent.putExtra("facilityName", facilityName);
            // A null objectId is stored as a null extra, so getStringExtra returns null in the
            // details screen.
            intent.putExtra("objectId", objectId);
            getActivity().startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "No internet connection available. Please connect to "
                    + "mobile or wifi and try again.", Toast.LENGTH_SHORT).show();
        }
    }

    private void showResults() {
        // The menu is rebuilt so the search item follows hasResults.
        hasResults = campgrounds != null && campgrounds.size() > 0;
        getActivity().invalidateOptionsMenu();
        if (hasResults) {
            showState("recyclerview");
        } else {
            showState("empty");
        }
    }

    /**
     * Shows exactly one of the list, the progress bar and the empty text; any other name leaves
     * visibility unchanged.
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
