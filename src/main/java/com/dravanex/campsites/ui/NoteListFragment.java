package com.dravanex.campsites.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.dravanex.campsites.R;
import com.dravanex.campsites.adapter.NoteListAdapter;
import com.dravanex.campsites.event.NoteListVisibleEvent;
import com.dravanex.campsites.event.NoteSavedEvent;
import com.dravanex.campsites.parse.ParseErrorHandler;
import com.dravanex.campsites.parse.model.Note;
import com.dravanex.campsites.util.ItemDividerDecoration;
import com.dravanex.campsites.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Display a list of notes for this facility and allow editing of these notes
 */
public final class NoteListFragment extends Fragment implements NoteListAdapter.NoteClickListener {
    /**
     * Adapter used to handle the collection of notes
     */
    protected NoteListAdapter adapter;

    /**
     * Cards used in the layout
     */
    protected RecyclerView recyclerView;

    /**
     * Notes for this facility collection
     */
    protected List<Note> notes;

    /**
     * Reference to the floating action button holder
     */
    private FloatingActionButton fab;

    /**
     * reference to the views in the layout
     */
    private ProgressBar progressBar;
    private TextView emptyView;

    /**
     * Facility attributes
     */
    String contractId;
    String facilityId;

    protected boolean loaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflate layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_list,
                container, false);

        // getArguments() must be non-null; the fragment expects to be created with an arguments
        // bundle. A missing key leaves that id null, and the query then matches null for that
        // field.
        if (getArguments().containsKey("contractId")) {
            contractId = getArguments().getString("contractId");
        }

        if (getArguments().containsKey("facilityId")) {
            facilityId = getArguments().getString("facilityId");
        }

        // get reference to the views in the layout
        recyclerView = (RecyclerView) view.findViewById(R.id.note_recyclerview);
        // The FAB belongs to the host activity and is shared with sibling pages, so this fragment
        // takes it over only when its list becomes visible.
        fab = (FloatingActionButton) getActivity().findViewById(R.id.fab);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_note_list);
        emptyView = (TextView) view.findViewById(R.id.tv_note_list_empty);

        // start the layout off with the progress bar visible
        showState("progressbar");

        // set the layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // set the adapter
        adapter = new NoteListAdapter(notes, getActivity());

        // Add divider between notes
        Drawable d = getResources().getDrawable(R.drawable.item_divider);
        recyclerView.addItemDecoration(new ItemDividerDecoration(d));

        adapter.listener = this;
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fixed size is safe here because the list content changes only through setNotes, not
        // through item size changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Initialize UI after create
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
    }

    /**
     * Register EventBus and fetch initial data
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);

        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // initial data load in background
        loadNotes();
    }

    /**
     * Unregister EventBus
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Emit an event when this list becomes visible to the user
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // The event is delivered only if this fragment is registered on the bus, that is,
            // between onResume and onPause.
            EventBus.getDefault().post(new NoteListVisibleEvent());
        }
    }

    /**
     * Fetch initial note data and update UI
     */
    private void loadNotes() {
        ParseQuery<Note> query = Note.query();
        query.whereEqualTo("contractID", contractId);
        query.whereEqualTo("facilityID", facilityId);
        query.addDescendingOrder("updatedAt");
        // Reads only the locally pinned copy that HomeFragment refreshed, so it works offline but
        // shows nothing for anonymous users, whose notes are never pinned.
        query.fromLocalDatastore();
        query.findInBackground(new FindCallback<Note>() {
            @Override
            public void done(List<Note> results, ParseException e) {
                if (e == null) {
                    Log.d("LDS-ParseNote", "Retrieved " + results.size());
                    notes = results;
                    if (notes.size() > 0) {
                        // Set the notes and hide the loading spinner
                        adapter.setNotes(notes);
                        showState("recyclerview");
                    } else {
                        // Set the notes and show empty view
                        adapter.setNotes(notes);
                        showState("empty");
                    }
                } else {
                    ParseErrorHandler.handle(getActivity(), "fetchNotes - Error:", e);

                    // On error the previous list is kept when one exists. notes may still be null
                    // here and is passed to setNotes as-is.
                    if (notes != null && notes.size() > 0) {
                        // Set the notes and show the notes
                        adapter.setNotes(notes);
                        showState("recyclerview");
                    } else {
                        // Set the notes and show empty view
                        adapter.setNotes(notes);
                        showState("empty");
                    }
                }
            }
        });
    }

    /**
     * Navigate to NoteEditActivity when edit button tapped
     */
    @Override
    public void onNoteSelected(Note note) {
        // Editing needs the network, while adding from the FAB has no such check.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Open activity
            Intent i = new Intent(getActivity(),
                    NoteEditActivity.class);
            i.putExtra("objectId", note.getObjectId());
            i.putExtra("contractId", contractId);
            i.putExtra("facilityId", facilityId);
            startActivity(i);
        } else {
            Toast.makeText(getActivity(), "No internet connection available. Please connect to mobile or wifi and try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Show component with corresponding string name, hide others
     */
    private void showState(final String state) {
        // Unknown state strings change nothing; each known state shows exactly one of the three
        // views.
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

    /**
     * Handle event for viewing this list and display floating action button for adding a new note
     */
    @Subscribe
    public void onEvent(NoteListVisibleEvent event) {
        // Show floating action button
        fab.setImageResource(R.drawable.ic_add_24dp);
        fab.show();
        // The click listener is replaced on every visibility event, so the FAB always opens a new
        // note for this facility.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), NoteEditActivity.class);
                i.putExtra("contractId", contractId);
                i.putExtra("facilityId", facilityId);
                startActivity(i);
            }
        });
    }

    /**
     * Load notes when a new note is saved
     */
    @Subscribe
    public void onEvent(NoteSavedEvent event) {
        loadNotes();
    }
}
