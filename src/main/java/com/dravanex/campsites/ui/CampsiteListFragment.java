/*
 * Shows the campsites of one park in a RecyclerView and gets the list through EventBus rather than
 * loading it itself. onCreate reads the contract code and park id from the arguments, and
 * onCreateView binds the views, shows the progress bar and attaches an adapter. While resumed, the
 * fragment is registered on the default bus. It reuses a sticky CampsitesLoadedEvent if one is
 * held; otherwise it posts a CampsitesRequestEvent with the two ids and waits for onEvent.
 * showState switches between the list, progress, empty and error views.
 */
package com.dravanex.campsites.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravanex.campsites.R;
import com.dravanex.campsites.adapter.CampsiteListAdapter;
import com.dravanex.campsites.event.CampsitesLoadedEvent;
import com.dravanex.campsites.event.CampsitesRequestEvent;
import com.dravanex.campsites.data.Campsite;
import com.dravanex.campsites.util.ItemDividerDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Fragment class to display a list of campsites for a park.
 */
public final class CampsiteListFragment extends Fragment {

    protected RecyclerView recyclerView;
    protected CampsiteListAdapter adapter;
    protected List<Campsite> campsites;
    private String parkId;
    private String contractCode;
    private ProgressBar progressBar;
    private TextView emptyView;
    private RelativeLayout errorLayout;
    private Button retryButton;

    protected boolean connectionFailed = false;

    public CampsiteListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null here. A missing key leaves its field null, and that null
        // is passed on in the request event.
        if (getArguments().containsKey("contractCode")) {
            contractCode = getArguments().getString("contractCode");
        }
        if (getArguments().containsKey("parkId")) {
            parkId = getArguments().getString("parkId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_campsite_list, container, false);

        //Find views by Id
        recyclerView = (RecyclerView) rootView.findViewById(R.id.campsite_recyclerview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_campsite_list);
        emptyView = (TextView) rootView.findViewById(R.id.tv_campsite_list_empty);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_campsite_list_conn_failed);
        retryButton = (Button) rootView.findViewById(R.id.btn_conn_failed);

        //Show the progressbar
        showState("progressbar");

        //Configure RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // campsites is still null when the fragment is first created, so the adapter starts
        // without data until setCampsites gives it a list.
        adapter = new CampsiteListAdapter(campsites, getActivity());
        final Drawable divider = getResources().getDrawable(R.drawable.item_divider);
        recyclerView.addItemDecoration(new ItemDividerDecoration(divider));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        //Watch for the EventBus
        EventBus.getDefault().register(this);

        //Get the CampsitesLoadedEvent from EventBus if it exists, otherwise request campsites
        CampsitesLoadedEvent campsitesLoadedEvent =
                EventBus.getDefault().getStickyEvent(CampsitesLoadedEvent.class);
        // A sticky event stays on the bus after delivery, so a recreated fragment shows the
        // earlier result without posting a new request.
        if (campsitesLoadedEvent == null) {
            // The progress bar set in onCreateView stays visible until onEvent receives the reply.
            EventBus.getDefault().post(new CampsitesRequestEvent(contractCode, parkId));
        } else {
            campsites = campsitesLoadedEvent.campsites;
            adapter.setCampsites(campsites);

            if (hasCampsites()) {
                showState("recyclerview");
            } else {
                showState("empty");
            }
        }
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the register call in onResume; the default bus throws if
        // the same subscriber registers twice, so the two calls must stay paired.
        super.onPause();

        //Stop watching for the EventBus
        EventBus.getDefault().unregister(this);
    }

    private boolean hasCampsites() {
        // A null list counts as zero items: null gives 0, 0 > 0 is false, and the caller shows the
        // empty view.
        return (campsites != null ? campsites.size() : 0) > 0;
    }

    /**
     * Exactly one of the four views is visible after a matching call; a string that matches no
     * case leaves visibility unchanged.
     */
    private void showState(String type) {
        switch (type) {
            case "recyclerview":
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
            case "progressbar":
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
            case "empty":
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                break;
            case "error":
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each delivery replaces the list and the connectionFailed flag; results are never merged.
     */
    @Subscribe
    public void onEvent(CampsitesLoadedEvent campsitesLoadedEvent) {

        // With the default thread mode this runs on the thread that posted the event, and since it
        // changes views, that thread must be the main thread.
        campsites = campsitesLoadedEvent.campsites;
        connectionFailed = campsitesLoadedEvent.connectionFailed;

        //Update adapter with new campsites
        adapter.setCampsites(campsites);

        //Show campsites in RecyclerView if they exist
        //Otherwise show empty layout
        if (hasCampsites()) {
            showState("recyclerview");
        } else {
            showState("empty");
        }
    }
}
