package com.dravanex.campsites.ui;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravanex.campsites.R;
import com.dravanex.campsites.parse.model.Campground;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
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
        String where = URLEncoder.encode("{\"name\":{\"$regex\":\"^" + NAME + "\"}}", "UTF-8");
        JSONArray made = rest("GET", "/classes/Campground?limit=1000&where=" + where, null).getJSONArray("results");
        for (int i = 0; i < made.length(); i++) {
            rest("DELETE", "/classes/Campground/" + made.getJSONObject(i).getString("objectId"), null);
        }
    }

    @Test
    public void newCampgroundShowsInPendingTab() throws Exception {
        signIn();
        ActivityController<ManageCampgroundListActivity> controller = open(ManageCampgroundListActivity.class, null);
        controller.get().findViewById(R.id.fab).performClick();
        controller.pause();
        CampgroundNewActivity form = open(CampgroundNewActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).get();
        String name = NAME + System.nanoTime();
        ((EditText) form.findViewById(R.id.edit_campgroundName)).setText(name);
        form.findViewById(R.id.btn_save_campground).performClick();
        assertTrue(form.isFinishing());
        waitFor("saved", () -> count(Campground.query().whereEqualTo("name", name)) == 1);
        controller.resume();
        waitFor("pending tab lists it", () -> tab(controller.get(), 0) != null && tab(controller.get(), 0).contains(name));
    }

    @Test
    public void approvedCampgroundShowsInApprovedTab() throws Exception {
        String name = NAME + System.nanoTime();
        rest("POST", "/classes/Campground", new JSONObject().put("name", name).put("approved", true).toString());
        ManageCampgroundListActivity manage = open(ManageCampgroundListActivity.class, null).get();
        waitFor("tabs loaded", () -> tab(manage, 0) != null && tab(manage, 1) != null);
        assertTrue(tab(manage, 1).contains(name));
        assertFalse(tab(manage, 0).contains(name));
    }

    @Test
    public void tappedCampgroundWithoutCodesOpensItsFormAndSavesOverIt() throws Exception {
        signIn();
        // Pending first, then approved: an edit stores the campground unapproved again.
        for (boolean approved : new boolean[] {false, true}) {
            int position = approved ? 1 : 0;
            String name = NAME + System.nanoTime();
            String id = rest("POST", "/classes/Campground", new JSONObject().put("name", name)
                    .put("approved", approved).toString()).getString("objectId");
            ActivityController<ManageCampgroundListActivity> controller = open(ManageCampgroundListActivity.class, null);
            waitFor("its tab lists it", () -> tab(controller.get(), position) != null && tab(controller.get(), position).contains(name));
            ViewPager pager = controller.get().findViewById(R.id.viewpager);
            RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.recyclerview);
            list.getChildAt(tab(controller.get(), position).indexOf(name)).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            controller.pause();
            CampgroundDetailActivity detail = Robolectric.buildActivity(CampgroundDetailActivity.class,
                    shadowOf(controller.get()).getNextStartedActivity()).create().get();
            assertTrue(detail.isFinishing());
            CampgroundNewActivity form = open(CampgroundNewActivity.class, shadowOf(detail).getNextStartedActivity()).get();
            EditText nameInput = form.findViewById(R.id.edit_campgroundName);
            waitFor("form filled", () -> name.equals(nameInput.getText().toString()));
            nameInput.setText(name + " Edited");
            form.findViewById(R.id.btn_save_campground).performClick();
            waitFor("saved over it", form::isFinishing);
            assertEquals(name + " Edited", rest("GET", "/classes/Campground/" + id, null).getString("name"));
            controller.resume();
            waitFor("pending tab shows the new name", () -> tab(controller.get(), 0) != null
                    && tab(controller.get(), 0).contains(name + " Edited"));
        }
    }

    @Test
    public void emptyNameIsRefused() {
        CampgroundNewActivity form = open(CampgroundNewActivity.class, null).get();
        ((EditText) form.findViewById(R.id.edit_campgroundName)).setText("   ");
        form.findViewById(R.id.btn_save_campground).performClick();
        assertFalse(form.isFinishing());
        assertEquals("Campground name cannot be empty.",
                ((TextView) form.findViewById(R.id.edit_campgroundName)).getError().toString());
    }

    /** The names a tab of the manage screen lists, null while it loads. */
    private static List<String> tab(ManageCampgroundListActivity manage, int position) {
        ViewPager pager = manage.findViewById(R.id.viewpager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 20000);
        if (page.findViewById(R.id.progressbar).getVisibility() == View.VISIBLE) {
            return null;
        }
        List<String> names = new ArrayList<>();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.facilityName)).getText().toString());
        }
        return names;
    }
}
