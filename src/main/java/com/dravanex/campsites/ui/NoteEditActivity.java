/*
 * Keeps the note being written in a field. An edit fills it from the local datastore; for a new
 * note, the first save creates it. Each save sets the trimmed text, marks the note unsynced and
 * pins it. Only after the pin succeeds does it post the sync request and close the screen. A
 * failed load or pin goes to ParseErrorHandler, and the screen stays open.
 */
package com.dravanex.campsites.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.parse.GetCallback;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.dravanex.campsites.R;
import com.dravanex.campsites.event.NotesSyncRequestEvent;
import com.dravanex.campsites.parse.ParseErrorHandler;
import com.dravanex.campsites.parse.model.Note;

import org.greenrobot.eventbus.EventBus;

/**
 * Writes a new note for a facility, or edits the one given by "objectId". The note is pinned
 * unsynced under "note", then this screen's own headless CampsiteSearchFragment saves it to Parse.
 */
public class NoteEditActivity extends AppCompatActivity {

    private EditText noteInput;
    /**
     * Null until the local load returns or the save button creates a note; once set, later saves
     * update the same object.
     */
    private Note note;
    private String contractId;
    private String facilityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_edit);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The detail screen's fragment is paused while this screen is on top, so this one answers
        // NotesSyncRequestEvent.
        if (getSupportFragmentManager().findFragmentByTag("search") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(new CampsiteSearchFragment(), "search")
                    .commit();
        }

        contractId = getIntent().getStringExtra("contractId");
        facilityId = getIntent().getStringExtra("facilityId");
        String objectId = getIntent().getStringExtra("objectId");
        noteInput = (EditText) findViewById(R.id.et_note);

        // An edit loads the pinned note that NoteListFragment showed.
        if (objectId != null) {
            // Reads only the local datastore, so the note must already be pinned on this device;
            // nothing is fetched from the server.
            Note.query().fromLocalDatastore().getInBackground(objectId, new GetCallback<Note>() {
                @Override
                public void done(Note result, ParseException e) {
                    if (e == null) {
                        note = result;
                        noteInput.setText(note.getString("description"));
                    } else {
                        ParseErrorHandler.handle(NoteEditActivity.this, "loadNote - Error:", e);
                    }
                }
            });
        }

        Button saveButton = (Button) findViewById(R.id.btn_save_note);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ACL and the contract and facility ids are set only on a new note; an edited
                // note keeps its own.
                if (note == null) {
                    note = new Note();
                    // Only the author may read or write the note.
                    note.setACL(new ParseACL(ParseUser.getCurrentUser()));
                    note.put("contractID", contractId);
                    note.put("facilityID", facilityId);
                }
                // Trimmed before it is stored; an empty text is saved too.
                note.put("description", noteInput.getText().toString().trim());
                // Marks the pinned copy as not yet saved to the server.
                note.setSynced(false);
                note.pinInBackground("note", new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null) {
                            // Posted only after the pin succeeds, so the sync finds the new text
                            // already in the local datastore.
                            EventBus.getDefault().post(new NotesSyncRequestEvent());
                            finish();
                        } else {
                            ParseErrorHandler.handle(NoteEditActivity.this,
                                    "saveNote - Error pinning note:", e);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home in the toolbar acts as the back button and closes the screen without saving.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
