/*
 * Checks that a note saved offline in NoteEditActivity waits locally and reaches the server along
 * with the next note saved online. save() opens the editor for one fixed campground, types the
 * text, saves, waits until the screen finishes and then closes its controller.
 */
package com.dravanex.campsites.ui;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.dravanex.campsites.R;
import com.dravanex.campsites.parse.model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoteEditActivityTest extends SignedInScreens {

    /** A note saved offline stays pinned unsynced; the next sync, online, saves it with the new one. */
    @Test
    public void noteWrittenOfflineReachesServerWithNextSync() throws Exception {
        signIn();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Keeps the current network so it can be restored after the offline save.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        save("Offline " + System.nanoTime());
        // The plain query reads the server, where the offline note must not be yet.
        assertEquals(0, count(Note.query()));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        save("Online " + System.nanoTime());
        // Both notes, the offline one included, must end up on the server marked synced.
        waitFor("both notes saved", () -> count(Note.query().whereEqualTo("synced", true)) == 2);
    }

    private void save(String text) {
        ActivityController<NoteEditActivity> editor = open(NoteEditActivity.class,
                new Intent().putExtra("contractId", "CA").putExtra("facilityId", "120001"));
        ((EditText) editor.get().findViewById(R.id.et_note)).setText(text);
        editor.get().findViewById(R.id.btn_save_note).performClick();
        // The editor finishes itself once the save is done, so the next editor opens on a closed
        // one.
        waitFor("note pinned", () -> editor.get().isFinishing());
        close(editor);
    }
}
