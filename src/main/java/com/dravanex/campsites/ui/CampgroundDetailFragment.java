/*
 * Fills the details page. While resumed and registered, it takes the campground detail from a
 * sticky CampgroundDetailLoadedEvent, or posts a CampgroundDetailRequestEvent when none is held.
 * On a loaded detail it looks up the user's pinned Favorite for the same contract and facility in
 * the local datastore. It then gives the detail and that favorite to CampgroundDetailAdapter. A
 * missing detail or a failed connection shows the empty text instead. The view starts with the
 * progress bar.
 */
package com.dravanex.campsites.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.dravanex.campsites.R;
import com.dravanex.campsites.adapter.CampgroundDetailAdapter;
import com.dravanex.campsites.event.CampgroundDetailLoadedEvent;
import com.dravanex.campsites.event.CampgroundDetailRequestEvent;
import com.dravanex.campsites.parse.model.Favorite;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * The details page of CampgroundDetailActivity: shows the campground detail that the headless
 * CampsiteSearchFragment posts, through CampgroundDetailAdapter.
 */
public final class CampgroundDetailFragment extends Fragment {

    /**
     * Set in onCreateView; an adapter is attached only once the favorite lookup finishes.
     */
    protected RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyView;
    /**
     * Read from the arguments the host passes. They identify the campground both in the request
     * event and in the favorite query.
     */
    private String contractCode;
    private String parkId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contractCode = getArguments().getString("contractCode");
        parkId = getArguments().getString("parkId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_campground_detail, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.detail_recyclerview);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_detail);
        emptyView = (TextView) view.findViewById(R.id.tv_detail_empty);

        showState("progressbar");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed. A detail posted while paused reaches this page only
        // through the sticky lookup below.
        EventBus.getDefault().register(this);

        // The host clears a detail of another campground, so a sticky one here is this
        // campground's; otherwise it is requested.
        CampgroundDetailLoadedEvent event =
                EventBus.getDefault().getStickyEvent(CampgroundDetailLoadedEvent.class);
        if (event == null) {
            EventBus.getDefault().post(new CampgroundDetailRequestEvent(contractCode, parkId));
        } else {
            // Handled as if just posted, so the page fills without a new request, for example
            // after rotation.
            onEvent(event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(final CampgroundDetailLoadedEvent event) {
        // Either case ends on the empty text, and no favorite lookup is made.
        if (event.campgroundDetail == null || event.connectionFailed) {
            showState("empty");
            return;
        }

        // The user's favorite record for this campground, if one is pinned, sets the checkbox.
        ParseQuery<Favorite> query = Favorite.query();
        query.whereEqualTo("contractID", contractCode);
        query.whereEqualTo("facilityID", parkId);
        // Only locally pinned copies are searched, so the lookup needs no network.
        query.fromLocalDatastore();
        query.findInBackground(new FindCallback<Favorite>() {
            @Override
            public void done(List<Favorite> favorites, ParseException e) {
                Favorite favorite = null;
                // A failed query counts as no favorite; with several matches the first one is
                // used.
                if (e == null && favorites.size() > 0) {
                    favorite = favorites.get(0);
                }
                // A new adapter is built for each loaded event, so a repeated event rebuilds the
                // list.
                recyclerView.setAdapter(new CampgroundDetailAdapter(event.campgroundDetail,
                        favorite, contractCode, parkId, getActivity()));
                showState("recyclerview");
            }
        });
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
