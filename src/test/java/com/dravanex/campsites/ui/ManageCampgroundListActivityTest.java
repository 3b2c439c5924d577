/*
 * Exercises the campground management screens against the Parse server. It covers the pending and
 * approved tabs of the list screen, the add button's reaction to scrolling, and the form's save
 * and refusal paths. Campgrounds are made through the UI or the REST helper, always with names
 * starting with NAME, and the @After hook deletes every server Campground matching that prefix.
 * While a started screen is built by hand from its intent, the list's controller is paused;
 * afterwards it is resumed and the tab is polled for the change. tab() reads a tab's rendered rows
 * and returns null while the tab's progress bar shows.
 */
package com.dravanex.campsites.ui;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravanex.campsites.R;
import com.dravanex.campsites.parse.ParseErrorHandler;
import com.dravanex.campsites.parse.model.Campground;
import com.dravanex.campsites.util.LogUtils;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManageCampgroundListActivityTest extends SignedInScreens {

    /** Every campground these tests make is named so, and removed afterwards (the lists have no paging). */
    private static final String NAME = "Social Camp ";

    @After
    public void removeCampgrounds() throws Exception {
        // A Parse where clause with a regex anchored by ^ on the prefix, URL-encoded for the query
        // string. With NAME as "Social Camp ", only names starting with those twelve characters
        // match.
        String where = URLEncoder.encode("{\"name\":{\"$regex\":\"^" + NAME + "\"}}", "UTF-8");
        // limit=1000 asks for up to a thousand matches in one response, so a single GET finds
        // everything to delete.
        JSONArray made = rest("GET", "/classes/Campground?limit=1000&where=" + where, null).getJSONArray("results");
        // Runs after every test; when a test made nothing, results is empty and the loop does
        // nothing.
        for (int i = 0; i < made.length(); i++) {
            rest("DELETE", "/classes/Campground/" + made.getJSONObject(i).getString("objectId"), null);
        }
    }

    @Test
    public void newCampgroundShowsInPendingTab() throws Exception {
        signIn();
        ActivityController<ManageCampgroundListActivity> controller = open(ManageCampgroundListActivity.class, null);
        // The add button starts CampgroundNewActivity. The list is paused as it would be when that
        // screen comes to the front, and the form is then built from the intent the click left
        // behind.
        controller.get().findViewById(R.id.fab).performClick();
        controller.pause();
        CampgroundNewActivity form = open(CampgroundNewActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).get();
        // The nanoTime suffix keeps the name unique while keeping the NAME prefix, so the cleanup
        // still finds it.
        String name = NAME + System.nanoTime();
        ((EditText) form.findViewById(R.id.edit_campgroundName)).setText(name);
        form.findViewById(R.id.btn_save_campground).performClick();
        // The form finishes itself only after saving. A server count of exactly 1 then rules out a
        // double save.
        waitFor("saved, then closed", form::isFinishing);
        assertEquals(1, count(Campground.query().whereEqualTo("name", name)));
        // Back in the foreground, the pending tab (position 0) must come to list the new name.
        controller.resume();
        waitFor("pending tab lists it", () -> tab(controller.get(), 0) != null && tab(controller.get(), 0).contains(name));
    }

    @Test
    public void approvedCampgroundShowsInApprovedTab() throws Exception {
        String name = NAME + System.nanoTime();
        // Created on the server already approved, so it must appear in tab 1 and not in tab 0.
        rest("POST", "/classes/Campground", new JSONObject().put("name", name).put("approved", true).toString());
        ManageCampgroundListActivity manage = open(ManageCampgroundListActivity.class, null).get();
        waitFor("tabs loaded", () -> tab(manage, 0) != null && tab(manage, 1) != null);
        assertTrue(tab(manage, 1).contains(name));
        assertFalse(tab(manage, 0).contains(name));
        // The tab's own filter matches whatever the case of the text.
        ViewPager pager = manage.findViewById(R.id.viewpager);
        // Types the name into the approved tab's list filter. Afterwards that tab must list this
        // one name and nothing else.
        filter(((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerview), name);
        assertEquals(Collections.singletonList(name), tab(manage, 1));
    }

    /** The add button hides while the list scrolls down and comes back when it scrolls up. */
    @Test
    public void addButtonHidesOnScrollDownAndComesBackOnScrollUp() {
        // No sign-in is needed; only the layout's scroll behaviour is checked.
        ManageCampgroundListActivity manage = open(ManageCampgroundListActivity.class, null).get();
        View fab = manage.findViewById(R.id.fab);
        CoordinatorLayout coordinator = (CoordinatorLayout) fab.getParent();
        View pager = manage.findViewById(R.id.viewpager);
        // First a downward gesture (dy 10), then an upward one (dy -10). Each is a complete nested
        // scroll on the coordinator with the pager as the scrolling target.
        for (int dy : new int[] {10, -10}) {
            coordinator.onStartNestedScroll(pager, pager, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
            coordinator.onNestedScroll(pager, 0, dy, 0, 0, ViewCompat.TYPE_TOUCH);
            coordinator.onStopNestedScroll(pager, ViewCompat.TYPE_TOUCH);
            // A second of looper time lets the button's hide or show run to its end before its
            // visibility is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // For dy 10 the button must be hidden; for dy -10 it must be visible again.
            assertEquals(dy < 0, fab.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void tappedCampgroundWithoutCodesOpensItsFormAndSavesOverIt() throws Exception {
        signIn();
        // Pending first, then approved: an edit stores the campground unapproved again.
        for (boolean approved : new boolean[] {false, true}) {
            // A pending campground sits in tab 0, an approved one in tab 1.
            int position = approved ? 1 : 0;
            String name = NAME + System.nanoTime();
            // The POST reply carries the new objectId, kept to read this exact record back after
            // the edit.
            String id = rest("POST", "/classes/Campground", new JSONObject().put("name", name)
                    .put("approved", approved).toString()).getString("objectId");
            ActivityController<ManageCampgroundListActivity> controller = open(ManageCampgroundListActivity.class, null);
            waitFor("its tab lists it", () -> tab(controller.get(), position) != null && tab(controller.get(), position).contains(name));
            ViewPager pager = controller.get().findViewById(R.id.viewpager);
            RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.recyclerview);
            // tab() reads the children in order, so a name's index in its list is also its row's
            // child index.
            list.getChildAt(tab(controller.get(), position).indexOf(name)).performClick();
            // Advances the main looper 200 ms so the click's work runs before the started intent
            // is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            controller.pause();
            // The detail screen is only created, not set up. For a campground without codes it
            // must already be finishing by then, having started the form.
            CampgroundDetailActivity detail = Robolectric.buildActivity(CampgroundDetailActivity.class,
                    shadowOf(controller.get()).getNextStartedActivity()).create().get();
            assertTrue(detail.isFinishing());
            ActivityController<CampgroundNewActivity> formScreen = open(CampgroundNewActivity.class,
                    shadowOf(detail).getNextStartedActivity());
            CampgroundNewActivity form = formScreen.get();
            EditText nameInput = form.findViewById(R.id.edit_campgroundName);
            // The form fills its fields from the stored campground later, so the test waits until
            // the name field shows the stored name before editing.
            waitFor("form filled", () -> name.equals(nameInput.getText().toString()));
            nameInput.setText(name + " Edited");
            // Away to another app and back: the edit stays.
            formScreen.pause().stop().restart().resume();
            // A fixed one-second wait, giving any work started by the restart time to change the
            // field before the check.
            long end = System.currentTimeMillis() + 1000;
            waitFor("a while", () -> System.currentTimeMillis() > end);
            assertEquals(name + " Edited", nameInput.getText().toString());
            form.findViewById(R.id.btn_save_campground).performClick();
            waitFor("saved over it", form::isFinishing);
            // Reading the same objectId back shows the save updated the existing record rather
            // than creating a new one.
            assertEquals(name + " Edited", rest("GET", "/classes/Campground/" + id, null).getString("name"));
            controller.resume();
            // Both rounds wait on tab 0, the approved campground included, since the edited
            // campground is saved as pending.
            waitFor("pending tab shows the new name", () -> tab(controller.get(), 0) != null
                    && tab(controller.get(), 0).contains(name + " Edited"));
        }
    }

    /** An empty name, a coordinate that is no number, or a save the server refuses keep the form open. */
    @Test
    public void refusedSavesKeepTheFormOpen() throws Exception {
        signIn();
        // Opened with no intent, so the form is for a new campground.
        CampgroundNewActivity form = open(CampgroundNewActivity.class, null).get();
        ((EditText) form.findViewById(R.id.edit_campgroundName)).setText("   ");
        form.findViewById(R.id.btn_save_campground).performClick();
        assertFalse(form.isFinishing());
        assertEquals("Campground name cannot be empty.",
                ((TextView) form.findViewById(R.id.edit_campgroundName)).getError().toString());

        ((EditText) form.findViewById(R.id.edit_campgroundName)).setText(NAME + System.nanoTime());
        EditText latitude = form.findViewById(R.id.edit_campgroundLatitude);
        // "-" alone is not a number, so the save must stop at the latitude field with its own
        // error.
        latitude.setText("-");
        form.findViewById(R.id.btn_save_campground).performClick();
        assertFalse(form.isFinishing());
        assertEquals("Latitude must be a number.", latitude.getError().toString());

        // The session ends on the server, so it refuses the save.
        latitude.setText("");
        // Finds the _Session row holding the current user's token and deletes it, so the token the
        // app still holds no longer works on the server.
        String where = URLEncoder.encode(new JSONObject().put("sessionToken",
                ParseUser.getCurrentUser().getSessionToken()).toString(), "UTF-8");
        rest("DELETE", "/classes/_Session/" + rest("GET", "/classes/_Session?where=" + where, null)
                .getJSONArray("results").getJSONObject(0).getString("objectId"), null);
        form.findViewById(R.id.btn_save_campground).performClick();
        // The refusal shows up only as a log entry under ParseErrorHandler's tag. The test waits
        // for the first entry, then checks the form is still open.
        waitFor("refused", () -> !ShadowLog.getLogsForTag(LogUtils.getTag(ParseErrorHandler.class)).isEmpty());
        assertFalse(form.isFinishing());
    }

    /** The names a tab of the manage screen lists, null while it loads. */
    private static List<String> tab(ManageCampgroundListActivity manage, int position) {
        // Gets the page through the adapter's getItem, as the tests do elsewhere, rather than
        // through the pager's children.
        ViewPager pager = manage.findViewById(R.id.viewpager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        // Lays the page out at 1080 by 20000 pixels. A RecyclerView creates children only for rows
        // inside its bounds, so the tall height lets every row the tests make become a child that
        // can be read.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 20000);
        // While the progress bar shows, the tab has not loaded, and the null return makes callers
        // keep polling.
        if (page.findViewById(R.id.progressbar).getVisibility() == View.VISIBLE) {
            return null;
        }
        List<String> names = new ArrayList<>();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // A hidden list yields an empty list of names, not null, so a loaded but empty tab is told
        // apart from one still loading.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.facilityName)).getText().toString());
        }
        return names;
    }
}
