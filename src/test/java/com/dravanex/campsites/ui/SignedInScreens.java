package com.dravanex.campsites.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravanex.campsites.AppTestBase;
import com.dravanex.campsites.R;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests of the favorites, reviews, notes, manage and home screens share: a new signed-in user, screens
 * opened and closed again (so their EventBus subscriptions end with the test), the texts a screen shows, and counts
 * of what the server holds for the user.
 */
abstract class SignedInScreens extends AppTestBase {

    protected String email;
    protected JSONObject user;
    /**
     * Every screen opened here is destroyed after the test unless close() already took it out.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Signs up a new user (the server gives it an extendedUser) and signs in as it. */
    protected void signIn() throws Exception {
        email = newEmail();
        user = signUp(email, "secret1");
        // The sign-in blocks, so the test starts signed in.
        ParseUser.logIn(email, "secret1");
    }

    @After
    public void closeScreens() throws Exception {
        for (ActivityController<?> screen : screens) {
            // Destroying the screens ends their EventBus subscriptions before the next test.
            screen.destroy();
        }
        // Null when the test never signed in, so there are no reviews to remove.
        if (user != null) {
            // Reviews are public and the lists have no paging: the user's go again.
            String where = URLEncoder.encode(new JSONObject().put("user", pointer()).toString(), "UTF-8");
            JSONArray reviews = rest("GET", "/classes/Review?where=" + where, null).getJSONArray("results");
            for (int i = 0; i < reviews.length(); i++) {
                rest("DELETE", "/classes/Review/" + reviews.getJSONObject(i).getString("objectId"), null);
            }
        }
    }

    protected JSONObject pointer() throws Exception {
        return new JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId",
                user.getString("objectId"));
    }

    /** Only the user may read and write it. */
    protected JSONObject own() throws Exception {
        // The ACL has a single entry keyed by the user's objectId and no "*" entry, so no one else
        // gets access.
        return new JSONObject().put(user.getString("objectId"), new JSONObject().put("read", true).put("write", true));
    }

    protected <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }

    /** Leaves a screen that has finished itself, as the system then does. */
    protected void close(ActivityController<?> screen) {
        // Removed first so closeScreens does not destroy the screen a second time.
        screens.remove(screen);
        screen.pause().stop().destroy();
    }

    /** The home screen, left once its refresh has brought what the condition waits for. */
    protected void refreshAtHome(BooleanSupplier refreshed) {
        // Paused but still listed, so it is destroyed after the test like any other screen.
        open(MainActivity.class, null).pause();
        waitFor("home refresh", refreshed);
    }

    protected static Intent detailIntent() {
        return new Intent().putExtra("contractCode", "CA").putExtra("parkId", "120001")
                .putExtra("facilityName", "PINE LAKE CAMPGROUND");
    }

    protected CampgroundDetailActivity openDetail() {
        CampgroundDetailActivity detail = open(CampgroundDetailActivity.class, detailIntent()).get();
        // The address appears only once the details have loaded.
        waitFor("details shown", () -> texts(detail).contains("1200 Pine Lake Road"));
        return detail;
    }

    /** Shows a page of the detail screen (2 reviews, 3 notes) and returns the button it takes over. */
    protected static View showPage(CampgroundDetailActivity detail, int page) {
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(page);
        View fab = detail.findViewById(R.id.fab);
        waitFor("page " + page, () -> fab.getVisibility() == View.VISIBLE);
        return fab;
    }

    /** What the favorites screen shows once loaded. */
    protected List<String> favorites() {
        FavoriteListActivity list = open(FavoriteListActivity.class, null).get();
        // Any state other than VISIBLE, whether GONE or INVISIBLE, counts as loaded.
        waitFor("favorites loaded", () -> list.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
        return texts(list);
    }

    /** How many objects match the query: on the server as the signed-in user may see them, or pinned. */
    protected static int count(ParseQuery<?> query) {
        try {
            // Blocks on the query. The checked exception is wrapped so waitFor conditions can call
            // this.
            return query.count();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts the screen shows, after a layout pass. */
    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static List<String> texts(View root) {
        // A fixed 1080 × 1920 screen, so that views sized by layout have text to report.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides all of its children too, so its whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
