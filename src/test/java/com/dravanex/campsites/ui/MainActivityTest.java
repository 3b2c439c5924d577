/*
 * Checks the home screen against the Parse server reached through the inherited REST helper.
 * Records posted behind the app's back must be pinned locally after a home refresh. A location fix
 * must preselect the state in the search form, and guests get no favorites. Each test first signs
 * in, or logs in anonymously, before opening a screen. The shadow geocoder answers every lookup
 * with California, so both location tests expect that state whatever the coordinates.
 */
package com.dravanex.campsites.ui;

import android.Manifest;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.dravanex.campsites.R;
import com.dravanex.campsites.parse.model.Favorite;
import com.dravanex.campsites.parse.model.Note;
import com.dravanex.campsites.parse.model.Review;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: the user's data refreshed into the local datastore, and the location fix. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.CaliforniaGeocoder.class)
public class MainActivityTest extends SignedInScreens {

    @Test
    public void homeRefreshesFavoritesReviewsAndNotes() throws Exception {
        signIn();
        // The nanoTime suffix makes the marker unique for this run, so records left by earlier
        // runs cannot satisfy the counts below.
        String mark = "Refreshed " + System.nanoTime();
        // Created directly on the server, not through the app, so only the refresh can bring these
        // three records to the device.
        rest("POST", "/classes/Favorite", new JSONObject().put("contractID", "CA").put("facilityID", "120001")
                .put("facilityName", mark).put("favorite", true).put("ACL", own()).toString());
        rest("POST", "/classes/Review", new JSONObject().put("contractID", "CA").put("facilityID", "120001")
                .put("rating", 5.0).put("comment", mark).put("user", pointer())
                .put("extendedUser", user.get("extendedUser")).toString());
        rest("POST", "/classes/Note", new JSONObject().put("contractID", "CA").put("facilityID", "120001")
                .put("description", mark).put("ACL", own()).toString());
        // Each query reads only the pin label the refresh fills, "favorite", "review" or "note". A
        // count of exactly 1 per label means this run's record was pinned once.
        refreshAtHome(() -> count(Favorite.query().fromPin("favorite").whereEqualTo("facilityName", mark)) == 1
                && count(Review.query().fromPin("review").whereEqualTo("comment", mark)) == 1
                && count(Note.query().fromPin("note").whereEqualTo("description", mark)) == 1);
        // The favorites list on screen must show the refreshed record as well as the datastore.
        assertTrue(favorites().contains(mark));
    }

    @Test
    public void locationFixPreselectsStateInSearchForm() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = open(MainActivity.class, null).get();
        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(fix());
        // Runs the callbacks posted to the main looper, so the simulated fix is handled before the
        // search form is opened.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("California", stateInSearchForm());
    }

    /** A fix the device already had is posted as soon as tracking starts. */
    @Test
    public void lastKnownLocationReachesSearchForm() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix is simulated before MainActivity exists, so it is already the device's last
        // known location when the activity starts.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix());
        open(MainActivity.class, null);
        assertEquals("California", stateInSearchForm());
    }

    /**
     * The home refresh replaces what is pinned under each label: a favorite marked on the details page and unmarked
     * elsewhere leaves the favorites list.
     */
    @Test
    public void favoriteUnmarkedElsewhereLeavesAfterRefresh() throws Exception {
        signIn();
        openDetail().findViewById(R.id.favorite_button).performClick();
        // Waits for both sides: exactly one favorite marked true on the server and exactly one
        // favorite pinned locally.
        waitFor("favorite saved", () -> count(Favorite.query().whereEqualTo("favorite", true)) == 1
                && count(Favorite.query().fromLocalDatastore()) == 1);
        String id = Favorite.query().getFirst().getObjectId();
        // Unmarks the favorite on the server only. The local pin still exists until the refresh
        // runs.
        rest("PUT", "/classes/Favorite/" + id, new JSONObject().put("favorite", false).toString());
        // A refresh that only added or updated pins would keep the stale favorite. A count of 0
        // shows the pins under the label were replaced.
        refreshAtHome(() -> count(Favorite.query().fromLocalDatastore()) == 0);
        assertTrue(favorites().contains("No campgrounds found."));
    }

    /** Guests keep no favorites: home offers none and the details show no favorite box. */
    @Test
    public void guestGetsNoFavorites() {
        // Waits on the returned task's completion before any screen opens, so the anonymous user
        // is in place for the checks.
        bolts.Task<ParseUser> guest = ParseAnonymousUtils.logInInBackground();
        waitFor("guest", guest::isCompleted);
        MainActivity main = open(MainActivity.class, null).get();
        assertEquals(View.GONE, main.findViewById(R.id.ll_favorite_campgrounds).getVisibility());
        assertEquals(View.GONE, openDetail().findViewById(R.id.favorite_button).getVisibility());
    }

    /**
     * Builds a GPS fix stamped with the current time; only its being a fix matters, since the
     * shadow geocoder ignores the coordinates.
     */
    private static Location fix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.94);
        fix.setLongitude(-120.04);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /**
     * Opens a new SearchActivity and reads the state spinner's selected entry as a string.
     */
    private String stateInSearchForm() {
        SearchActivity search = open(SearchActivity.class, null).get();
        return (String) ((Spinner) search.findViewById(R.id.spinner_state)).getSelectedItem();
    }

    /** The device's geocoder: every place lies in California. */
    @Implements(Geocoder.class)
    public static class CaliforniaGeocoder {
        /**
         * Replaces Geocoder.getFromLocation under Robolectric. It ignores all three arguments and
         * returns a single US address whose admin area is California.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAdminArea("California");
            return Collections.singletonList(address);
        }
    }
}
