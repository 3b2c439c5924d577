/*
 * Covers what a signed-in user does on a campground's detail screen: marking and unmarking a
 * favorite, posting and editing a review, and writing, filtering and editing notes. Other tests
 * create records directly on the server, refresh them at home, and check that the detail screen
 * shows them. Each test acts through views or dialogs, then waits until the screen and Parse
 * queries, on the server or in a local pin, agree. The helpers write a note through the separate
 * editor screen, pausing the detail controller around it, and post a review through the dialog.
 */
package com.dravanex.campsites.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import com.dravanex.campsites.R;
import com.dravanex.campsites.parse.model.Favorite;
import com.dravanex.campsites.parse.model.Note;
import com.dravanex.campsites.parse.model.Review;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favorites, reviews and notes on a campground's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class CampgroundDetailActivityTest extends SignedInScreens {

    @Test
    public void favoriteMarkedShowsInFavoritesAndLeavesWhenUnmarked() throws Exception {
        signIn();
        View box = openDetail().findViewById(R.id.favorite_button);
        box.performClick();
        // A mark must reach both the server and the local pin named favorite; checking only one of
        // them could pass while the other still lags.
        waitFor("favorite saved", () -> count(Favorite.query().whereEqualTo("favorite", true)) == 1
                && count(Favorite.query().fromPin("favorite").whereEqualTo("favorite", true)) == 1);
        assertTrue(favorites().contains("Pine Lake Campground"));
        box.performClick();
        // Unmarking leaves one record set to false rather than deleting it, so exactly one false
        // record is expected in each place.
        waitFor("favorite unmarked", () -> count(Favorite.query().whereEqualTo("favorite", false)) == 1
                && count(Favorite.query().fromPin("favorite").whereEqualTo("favorite", false)) == 1);
        assertTrue(favorites().contains("No campgrounds found."));
    }

    @Test
    public void reviewPostedShowsAndIsOnServer() throws Exception {
        signIn();
        CampgroundDetailActivity detail = openDetail();
        // nanoTime makes the comment unique, so server counts match only this run's review.
        String comment = "Quiet " + System.nanoTime();
        postReview(detail, 4, comment);
        waitFor("review listed", () -> texts(detail).contains(comment));
        // The review row shows its author as the part of the email before the @.
        assertTrue(texts(detail).contains(email.split("@")[0]));
        assertEquals(1, count(Review.query().whereEqualTo("comment", comment)));
    }

    @Test
    public void reviewEditedReplacesIt() throws Exception {
        signIn();
        CampgroundDetailActivity detail = openDetail();
        String comment = "Quiet " + System.nanoTime();
        postReview(detail, 4, comment);
        waitFor("review listed", () -> texts(detail).contains(comment));
        // A second post from the same page edits the user's review instead of adding one, as the
        // per-user count below confirms.
        postReview(detail, 2, "Noisy" + comment);
        waitFor("review replaced", () -> texts(detail).contains("Noisy" + comment) && !texts(detail).contains(comment));
        assertEquals(1, count(Review.query().whereEqualTo("user", ParseUser.getCurrentUser())));
    }

    @Test
    public void noteWrittenShowsAndIsOnServer() throws Exception {
        signIn();
        // The controller is kept, not just the activity, so writeNote can pause and resume the
        // detail screen around the editor.
        ActivityController<CampgroundDetailActivity> screen = open(CampgroundDetailActivity.class, detailIntent());
        String text = "Site 12 has shade " + System.nanoTime();
        View fab = showPage(screen.get(), 3);
        writeNote(screen, fab, text);
        assertEquals(1, count(Note.query().whereEqualTo("description", text)));
        waitFor("note listed", () -> texts(screen.get()).contains(text));
        // The notes' filter matches whatever the case of the text, and searches the notes written since too.
        RecyclerView notes = screen.get().findViewById(R.id.note_recyclerview);
        filter(notes, "Site");
        assertTrue(texts(screen.get()).contains(text));
        String second = "Site 14 is flat " + System.nanoTime();
        // This note is written after the first filter ran, so the next filter must search the
        // updated list and not the one it saw before.
        writeNote(screen, fab, second);
        waitFor("second note listed", () -> texts(screen.get()).contains(second));
        filter(notes, "Site");
        assertTrue(texts(screen.get()).containsAll(java.util.Arrays.asList(text, second)));
    }

    /** A favorite kept on the server is refreshed at home: the details show it marked, and unmarking toggles that record. */
    @Test
    public void refreshedFavoriteShowsMarkedAndUnmarkingTogglesIt() throws Exception {
        signIn();
        // The favorite is created over REST, not through the app, with the ACL that own() returns,
        // so only the refresh at home brings it into the local pin.
        rest("POST", "/classes/Favorite", new JSONObject().put("contractID", "CA").put("facilityID", "120001")
                .put("facilityName", "Pine Lake Campground").put("favorite", true).put("ACL", own()).toString());
        refreshAtHome(() -> count(Favorite.query().fromPin("favorite")) == 1);
        CheckBox box = openDetail().findViewById(R.id.favorite_button);
        assertTrue(box.isChecked());
        box.performClick();
        waitFor("favorite unmarked", () -> count(Favorite.query().whereEqualTo("favorite", false)) == 1);
        // A single Favorite record overall shows that unmarking toggled the refreshed record and
        // did not add a second one.
        assertEquals(1, count(Favorite.query()));
    }

    /** A review refreshed at home is listed from the local datastore with its author; tapping it edits it. */
    @Test
    public void refreshedReviewIsListedAndEdited() throws Exception {
        signIn();
        String comment = "Shady " + System.nanoTime();
        // The review is created on the server with the current user's pointer and extendedUser, so
        // after the refresh it counts as this user's own and can be edited.
        rest("POST", "/classes/Review", new JSONObject().put("contractID", "CA").put("facilityID", "120001")
                .put("rating", 3.0).put("comment", comment).put("synced", true).put("user", pointer())
                .put("extendedUser", user.get("extendedUser")).toString());
        refreshAtHome(() -> count(Review.query().fromPin("review").whereEqualTo("comment", comment)) == 1);
        CampgroundDetailActivity detail = openDetail();
        showPage(detail, 2);
        waitFor("review listed", () -> texts(detail).containsAll(java.util.Arrays.asList(comment, email.split("@")[0])));
        View row = ((RecyclerView) detail.findViewById(R.id.review_recyclerview)).getChildAt(0);
        assertTrue(row.isClickable());
        row.performClick();
        // idleFor moves the main looper's clock forward 200 ms, so work posted by the tap, such as
        // showing the edit dialog, runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(comment, ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_review_comment))
                .getText().toString());
        fillReview(5, "Sunny" + comment);
        waitFor("review replaced", () -> texts(detail).contains("Sunny" + comment));
        assertEquals(1, count(Review.query().whereEqualTo("user", ParseUser.getCurrentUser())));
    }

    /** Stars given on the empty reviews page open the dialog with them, and the review is posted with them. */
    @Test
    public void starsOnEmptyReviewsPageOpenDialog() throws Exception {
        signIn();
        CampgroundDetailActivity detail = openDetail();
        showPage(detail, 2);
        // With no reviews, the page shows an empty message with its own rating bar in place of a
        // list.
        waitFor("no reviews", () -> texts(detail).contains("No reviews yet. Rate this campground:"));
        ((RatingBar) detail.findViewById(R.id.rb_review_list_empty)).setRating(3);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Average"));
        String comment = "Fair " + System.nanoTime();
        // A star count of 0 keeps the dialog's rating as it opened, so a saved rating of 3 proves
        // it came from the empty page's bar.
        fillReview(0, comment);
        waitFor("review saved", () -> count(Review.query().whereEqualTo("comment", comment).whereEqualTo("rating", 3)) == 1);
    }

    /** A listed note opens for editing with its text, and saving replaces it. */
    @Test
    public void listedNoteIsEdited() throws Exception {
        signIn();
        ActivityController<CampgroundDetailActivity> screen = open(CampgroundDetailActivity.class, detailIntent());
        View fab = showPage(screen.get(), 3);
        String text = "Bring water " + System.nanoTime();
        writeNote(screen, fab, text);
        RecyclerView notes = screen.get().findViewById(R.id.note_recyclerview);
        waitFor("note listed", () -> texts(screen.get()).contains(text));
        notes.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Tapping a note only records an intent for the editor; the test opens that intent itself,
        // because Robolectric does not start activities.
        Intent edit = shadowOf(screen.get()).getNextStartedActivity();
        // The detail screen is paused, as it would be when the editor covers it.
        screen.pause();
        NoteEditActivity editor = open(NoteEditActivity.class, edit).get();
        EditText input = editor.findViewById(R.id.et_note);
        waitFor("note loaded", () -> text.equals(input.getText().toString()));
        input.setText("Bring more water");
        editor.findViewById(R.id.btn_save_note).performClick();
        waitFor("note replaced", () -> count(Note.query().whereEqualTo("description", "Bring more water")) == 1);
        // One note in total shows that saving replaced the note rather than adding another.
        assertEquals(1, count(Note.query()));
    }

    /** Writes a note through the notes page's button and the editor, back on the detail screen once it is saved. */
    private void writeNote(ActivityController<CampgroundDetailActivity> screen, View fab, String text) {
        fab.performClick();
        // The add button only records the editor's intent. It is opened here with the detail
        // screen paused, and afterwards the editor is closed and the detail screen resumed.
        Intent edit = shadowOf(screen.get()).getNextStartedActivity();
        screen.pause();
        ActivityController<NoteEditActivity> editor = open(NoteEditActivity.class, edit);
        ((EditText) editor.get().findViewById(R.id.et_note)).setText(text);
        editor.get().findViewById(R.id.btn_save_note).performClick();
        // The wait needs both the editor finishing and the note on the server, so the caller's
        // next step sees the saved note.
        waitFor("note saved", () -> editor.get().isFinishing()
                && count(Note.query().whereEqualTo("description", text)) == 1);
        close(editor);
        screen.resume();
    }

    /** Posts a review through the reviews page's button and dialog. */
    private static void postReview(CampgroundDetailActivity detail, int stars, String comment) {
        showPage(detail, 2).performClick();
        fillReview(stars, comment);
    }

    /** Gives the open review dialog the stars (0: as they are) and comment, and posts it. */
    private static void fillReview(int stars, String comment) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A star count of 0 or less keeps the dialog's current rating, which the empty-page test
        // relies on.
        if (stars > 0) {
            ((RatingBar) dialog.findViewById(R.id.rb_review_campground)).setRating(stars);
        }
        ((EditText) dialog.findViewById(R.id.et_review_comment)).setText(comment);
        // Saving answers asynchronously, so callers wait on the list or the server after this
        // click.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
