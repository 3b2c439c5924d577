/*
 * Shows Note objects as rows of description and last-updated date, with a text filter and delayed
 * click delivery. filteredNotes is what the rows show, and notes is the list a filter searches.
 * The constructor sets only the first, setNotes sets both, and the filter falls back to the shown
 * list while notes is still null. Each row carries its Note as its view tag for onClick.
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
import android.widget.TextView;

import com.dravanex.campsites.R;
import com.dravanex.campsites.parse.model.Note;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public final class NoteListAdapter extends RecyclerView.Adapter
        implements View.OnClickListener, Filterable {

    public NoteClickListener listener;
    private int layoutResId;
    /**
     * The rows on screen; the constructor stores its list only here.
     */
    private List<Note> filteredNotes;
    private Context context;
    /**
     * Source list for filtering. It stays null until setNotes runs or the first filter copies
     * filteredNotes into it.
     */
    private List<Note> notes;

    public NoteListAdapter(List<Note> notes, Context context) {
        this.filteredNotes = notes;
        layoutResId = R.layout.recyclerview_note_list;
        this.context = context;
    }

    /**
     * Replaces the shown list and the list that later searches filter.
     */
    public final void setNotes(List<Note> notes) {
        this.filteredNotes = notes;
        this.notes = notes;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return filteredNotes == null ? 0 : filteredNotes.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(layoutResId, viewGroup, false);
        view.setOnClickListener(this);
        return new NoteViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoteViewHolder viewHolder = (NoteViewHolder) holder;
        Note note = filteredNotes.get(position);
        String noteDescription = note.getString("description");

        // Timestamp
        String timestamp = null;
        // The update date is formatted in the default locale's date style. With no update date,
        // timestamp stays null and the field is blanked below.
        if (note.getUpdatedAt() != null) {
            timestamp = DateFormat.getDateInstance().format(note.getUpdatedAt());
        }

        // Note
        viewHolder.notesText.setText(noteDescription);

        // Timestamp
        if (timestamp != null && (!timestamp.equals("Dec 31, 1969"))) {
            // A formatted date equal to "Dec 31, 1969" is blanked like a missing one. The else
            // branch also clears text left behind by a recycled row.
            viewHolder.timestampText.setText(timestamp);
        } else {
            viewHolder.timestampText.setText("");
        }

        viewHolder.itemView.setTag(note);
    }

    @Override
    public final void onClick(final View v) {
        if (listener != null)
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    NoteListAdapter.this.listener.onNoteSelected((Note) v.getTag());
                }
            }, 200L);
    }

    public interface NoteClickListener {
        void onNoteSelected(Note note);
    }

    @Override
    public final Filter getFilter() {
        return new Filter() {
            // Runs on a worker thread. Any non-null query, even an empty one, goes through the
            // loop, and since every description contains "", an empty query keeps every note. A
            // null query leaves values unset, so publishResults sets filteredNotes to null and the
            // list shows no rows.
            @Override
            protected final FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                ArrayList filtered = new ArrayList();

                // Covers the constructor path, where only filteredNotes was set. From then on,
                // later filters search this same list even after filtering has narrowed
                // filteredNotes.
                if (notes == null) {
                    notes = filteredNotes;
                }

                if (charSequence != null) {

                    if (notes != null) {
                        for (int i = 0; i < notes.size(); i++) {
                            Note note = notes.get(i);
                            String description = note.getString("description");

                            // Both the description and the query are lowercased.
                            if (description.toLowerCase()
                                    .contains(charSequence.toString().toLowerCase())) {
                                filtered.add(note);
                            }
                        }
                    }

                    filterResults.values = filtered;
                }

                return filterResults;
            }

            // Runs on the main thread and replaces only the shown list; notes keeps the full
            // source.
            @Override
            protected final void publishResults(CharSequence charSequence,
                                                FilterResults filterResults) {
                filteredNotes = (ArrayList) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public final class NoteViewHolder extends RecyclerView.ViewHolder {

        private TextView notesText;
        private TextView timestampText;

        public NoteViewHolder(View view) {
            super(view);
            notesText = (TextView) view.findViewById(R.id.notes_content);
            timestampText = (TextView) view.findViewById(R.id.note_timestamp);

            // A row layout without a note_timestamp view has its ll_timestamp container hidden
            // instead.
            if (timestampText == null) {
                view.findViewById(R.id.ll_timestamp).setVisibility(View.GONE);
            }

            // On Lollipop and later, the ripple on row_content starts at the touch point.
            // Returning false keeps the click listener working.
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
