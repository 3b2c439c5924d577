/*
 * Checks the favorites screen of a signed-in user. Favorites and a review are made over REST and
 * pinned locally by a refresh at home. They are then listed nearest first from a simulated GPS
 * fix, with distances in miles and the review's rating, and filtered by text. A second test
 * creates and destroys the screen at once, then waits two seconds so that answers arriving after
 * destroy run inside the test.
 */
package com.dravanex.campsites.ui;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.dravanex.campsites.R;
import com.dravanex.campsites.parse.model.Favorite;
import com.dravanex.campsites.parse.model.Review;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteListActivityTest extends SignedInScreens {

    /** Favorites are listed nearest first (not by name), with the distance from the fix and the pinned reviews' rating. */
    @Test
    public void favoritesListedNearestFirstWithRating() throws Exception {
        signIn();
        String mark = "Rated " + System.nanoTime();
        // The names make alphabetical order (Alpha first) the opposite of distance order (Zeta
        // nearest), so the assertion proves the list sorts by distance.
        favorite("Zeta Pines", "CA", "120001", 38.9412, -120.0436);
        favorite("Alpha Dunes", "OR", "402002", 43.8843, -124.1220);
        rest("POST", "/classes/Review", new JSONObject().put("contractID", "CA").put("facilityID", "120001")
                .put("rating", 4.0).put("comment", mark).put("user", pointer())
                .put("extendedUser", user.get("extendedUser")).toString());
        // Fine location permission is granted and a fix is simulated before the refresh, so the
        // list has a position to measure from.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.94);
        fix.setLongitude(-120.04);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        // The refresh must pin both favorites and the review before the list opens, because the
        // rating assertions rely on these pinned records.
        refreshAtHome(() -> count(Favorite.query().fromPin("favorite")) == 2
                && count(Review.query().fromPin("review").whereEqualTo("comment", mark)) == 1);

        FavoriteListActivity list = open(FavoriteListActivity.class, null).get();
        waitFor("favorites listed", () -> texts(list).contains("Zeta Pines"));
        List<String> texts = texts(list);
        assertTrue(texts.indexOf("Zeta Pines") < texts.indexOf("Alpha Dunes"));
        // The fix (38.94, -120.04) lies next to Zeta Pines (38.9412, -120.0436), which gives 0
        // miles; Alpha Dunes lies about 401 miles away.
        assertTrue(texts.containsAll(java.util.Arrays.asList("Distance: 0 miles", "Distance: 401 miles")));
        RatingBar rating = ((RecyclerView) list.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.ratingBar);
        assertEquals(View.VISIBLE, rating.getVisibility());
        assertEquals(4f, rating.getRating(), 0f);
        // Alpha Dunes has no review: its rating is 0, not 0/0.
        assertEquals(0.0, ((FavoriteListFragment) list.getSupportFragmentManager().findFragmentById(R.id.container))
                .campgrounds.get(1).rating, 0.0);
        // The list's own filter matches whatever the case of the text.
        filter(list.findViewById(R.id.recyclerview), "Zeta");
        assertTrue(texts(list).contains("Zeta Pines") && !texts(list).contains("Alpha Dunes"));
    }

    /** The favorites screen, left before its queries answer, takes the answers without failing. */
    @Test
    public void favoritesLeftBeforeTheirQueriesAnswer() throws Exception {
        signIn();
        Robolectric.buildActivity(FavoriteListActivity.class).create().start().resume().pause().stop().destroy();
        // The screen is destroyed before queries started during its setup can answer; the wait
        // only lets two seconds pass so any late answer runs against the destroyed screen while
        // the test is still active.
        long end = System.currentTimeMillis() + 2000;
        waitFor("the answers", () -> System.currentTimeMillis() > end);
    }

    private void favorite(String name, String contractId, String facilityId, double latitude, double longitude)
            throws Exception {
        rest("POST", "/classes/Favorite", new JSONObject().put("contractID", contractId).put("facilityID", facilityId)
                .put("facilityName", name).put("favorite", true).put("latitude", latitude).put("longitude", longitude)
                .put("ACL", own()).toString());
    }
}
