package com.dravanex.campsites.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravanex.campsites.AppTestBase;
import com.dravanex.campsites.R;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A campground's details, its campsites and its photos, as the reservation service
 * replacement has them for Pine Lake Campground (CA, 120001).
 */
@RunWith(RobolectricTestRunner.class)
public class CampgroundDetailTest extends AppTestBase {

    /**
     * The last opened detail screen, so a test can pause and stop it before opening another.
     */
    private ActivityController<CampgroundDetailActivity> controller;

    /** A new user who went on as a guest. */
    @Before
    public void guest() throws Exception {
        // The guest login runs in the background, so wait for the current user.
        ParseAnonymousUtils.logInInBackground();
        waitFor("guest", () -> ParseUser.getCurrentUser() != null);
    }

    /** Job: a result opens its details with address, contacts, description, photos and amenities. */
    @Test
    public void resultOpensItsDetails() {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), CampgroundListActivity.class)
                .putExtra("options", "&pname=Pine%20Lake").putExtra("availability", false);
        CampgroundListActivity list = Robolectric.buildActivity(CampgroundListActivity.class, search).setup().get();
        waitFor("results", () -> list.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        // Rows are bound only after layout; without it getChildAt(0) finds no row.
        layout(list);
        ((RecyclerView) list.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        // Let the click run, so the started activity is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        CampgroundDetailActivity detail = open(shadowOf(list).getNextStartedActivity());
        String shown = shown(detail.findViewById(R.id.detail_recyclerview));
        for (String text : Arrays.asList("Pine Lake Campground", "1200 Pine Lake Road", "South Lake Tahoe",
                "96150", "Reservations", "(530) 555-0101", "Park Office", "(530) 555-0102",
                "A quiet lakeside campground among Jeffrey pines", "Fishing - On Site\nBoating - On Site")) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // Pine Lake has three photos in the gallery strip.
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.mygallery)).getChildCount());
    }

    /** A campground with a single contact shows its details with that contact. */
    @Test
    public void campgroundWithOneContactShowsItsDetails() {
        // Pine Lake's name is kept, but the details shown must be those of the campground looked
        // up.
        String shown = shown(open(pineLake().putExtra("contractCode", "OR").putExtra("parkId", "402003"))
                .findViewById(R.id.detail_recyclerview));
        assertTrue(shown, shown.startsWith("Hidden Valley Group Camp\n") && shown.contains("(541) 555-0161"));
    }

    /** Job: the campsites page lists the campground's sites with their hookups. */
    @Test
    public void campsitesPageListsTheSites() {
        CampgroundDetailActivity detail = open(pineLake());
        RecyclerView sites = detail.findViewById(R.id.campsite_recyclerview);
        // B010 and C020 have no fourth line: that view is hidden for them, and shown() skips views
        // that are not visible.
        assertEquals("Site: A001\nLoop: A\nSite Type: RV ELECTRIC\n40\n"
                + "Site: A002\nLoop: A\nSite Type: RV FULL HOOKUP\n45\n"
                + "Site: B010\nLoop: B\nSite Type: TENT ONLY NONELECTRIC\n"
                + "Site: B011\nLoop: B\nSite Type: STANDARD NONELECTRIC\n30\n"
                + "Site: C020\nLoop: C\nSite Type: BOAT IN\n", campsites(detail));
        // Row 1 (A002, full hookup) shows the electric icon; row 2 (B010, nonelectric) hides it.
        assertEquals(View.VISIBLE, sites.getChildAt(1).findViewById(R.id.iv_electric).getVisibility());
        assertEquals(View.GONE, sites.getChildAt(2).findViewById(R.id.iv_electric).getVisibility());
    }

    /** Job: a tap on a photo of the details opens the gallery at that photo. */
    @Test
    public void photoOpensTheGallery() {
        CampgroundDetailActivity detail = open(pineLake());
        ((ViewGroup) detail.findViewById(R.id.mygallery)).getChildAt(1).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        ViewPager pager = gallery.findViewById(R.id.gallery_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The gallery opens at the tapped photo, index 1 of 3.
        assertEquals(1, pager.getCurrentItem());
    }

    /** A campground the service does not know shows no details and no campsites. */
    @Test
    public void unknownCampgroundShowsNoDetails() {
        CampgroundDetailActivity detail = open(pineLake().putExtra("parkId", "999999"));
        // The empty text is looked up from the root view; shown() ends it with a line break.
        assertEquals("No details available for this campground.\n", shown(detail.findViewById(R.id.pb_detail).getRootView().findViewById(R.id.tv_detail_empty)));
        waitFor("campsites", () -> detail.findViewById(R.id.pb_campsite_list).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_campsite_list_empty).getVisibility());
    }

    /** Details opened after another campground's show the new one's, not the results left over. */
    @Test
    public void nextCampgroundShowsItsOwnDetailsAndCampsites() {
        // Load the first campground's campsites, then stop it, so any leftover results could show
        // on the next one.
        campsites(open(pineLake()));
        controller.pause().stop();
        CampgroundDetailActivity next = open(pineLake().putExtra("parkId", "120002"));
        assertTrue(shown(next.findViewById(R.id.detail_recyclerview)).startsWith("Redwood Hollow State Park\n"));
        assertTrue(campsites(next).startsWith("Site: 101\n"));
    }

    /** The campsites page of the details, once loaded. */
    private static String campsites(CampgroundDetailActivity detail) {
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor("campsites", () -> detail.findViewById(R.id.pb_campsite_list).getVisibility() == View.GONE);
        layout(detail);
        return shown(detail.findViewById(R.id.campsite_recyclerview));
    }

    /** Details of Pine Lake, as the results list and the map open them. */
    private static Intent pineLake() {
        return new Intent(RuntimeEnvironment.getApplication(), CampgroundDetailActivity.class)
                .putExtra("contractCode", "CA").putExtra("parkId", "120001")
                .putExtra("facilityName", "PINE LAKE CAMPGROUND");
    }

    private CampgroundDetailActivity open(Intent intent) {
        // The intent must target the detail screen, or the wrong screen would be built silently.
        assertEquals(CampgroundDetailActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(CampgroundDetailActivity.class, intent).setup();
        CampgroundDetailActivity detail = controller.get();
        // Lay out once before waiting and again after, so the rows are bound with the loaded
        // details.
        layout(detail);
        waitFor("details", () -> detail.findViewById(R.id.pb_detail).getVisibility() == View.GONE);
        layout(detail);
        return detail;
    }

    /** Lays the window out on a tall screen, so every row of a list is bound. */
    private static void layout(Activity activity) {
        waitFor("idle", () -> true);
        View root = activity.getWindow().getDecorView();
        // 1080 by 8000 pixels, exact, so even long lists bind every row.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
    }

    /** The texts shown in a view and its children, one a line. */
    private static String shown(View view) {
        // Hidden views give nothing, so a gone progress bar or empty text adds no line.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // A TextView, which includes buttons, gives its text plus a line break; its children
            // are not walked.
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        // Views that are neither TextView nor ViewGroup give an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
