/*
 * Tests the nearby card on the home screen for a guest. The first click asks for the fine-location
 * permission. A grant delivered to the home fragment, with a fix in place, starts
 * CampgroundListActivity with nearby campgrounds and their distances. If the permission is held
 * but there is no fix, a snackbar reports the location as unknown, and its action goes ahead once
 * a fix exists. locate() supplies fixes through the shadow LocationManager.
 */
package com.dravanex.campsites.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nearby search of the home screen asks for the location permission and, once it is
 * granted, lists the campgrounds near the device.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbySearchTest extends AppTestBase {

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    /** A new user who went on as a guest. */
    @Before
    public void guest() throws Exception {
        ParseAnonymousUtils.logInInBackground();
        waitFor("guest", () -> ParseUser.getCurrentUser() != null);
    }

    /** Job: nearby asks for the permission, and on the grant lists what is near the device. */
    @Test
    public void nearbyAsksForLocationAndProceedsOnceGranted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the nearby card exists in the home layout before clicking it.
        waitFor("home", () -> main.findViewById(R.id.ll_nearby_campgrounds) != null);
        main.findViewById(R.id.ll_nearby_campgrounds).performClick();
        // Without the permission, the click must request exactly the one fine-location permission.
        assertArrayEquals(LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        // The device is in Eugene, Oregon; the user grants the permission.
        locate(main);
        // The grant is recorded in the shadow application, then handed to the fragment in
        // R.id.container as the permission result. This is done directly, without a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.container);
        home.onRequestPermissionsResult(123, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});

        // With the grant and a fix, the fragment must start the campground list.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CampgroundListActivity.class.getName(), next.getComponent().getClassName());
        CampgroundListActivity list = Robolectric.buildActivity(CampgroundListActivity.class, next).setup().get();
        waitFor("results", () -> list.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        waitFor("rows", () -> true);
        RecyclerView recycler = list.findViewById(R.id.recyclerview);
        List<String> rows = new ArrayList<>();
        // Each row is read as "name, distance" text from its two views, in child order.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(((TextView) recycler.getChildAt(i).findViewById(R.id.facilityName)).getText() + ", "
                    + ((TextView) recycler.getChildAt(i).findViewById(R.id.distance)).getText());
        }
        // Two Oregon campgrounds are expected, in this order, with their distances in miles.
        assertEquals(Arrays.asList("Coastal Dunes State Park, Distance: 52 miles",
                "Crater View Campground, Distance: 93 miles"), rows);
    }

    /** With the permission but no fix yet, nearby says so; Retry after a fix goes ahead. */
    @Test
    public void unknownLocationOffersRetry() {
        // The permission is granted before the activity exists, so the click goes straight to the
        // location check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("home", () -> main.findViewById(R.id.ll_nearby_campgrounds) != null);
        main.findViewById(R.id.ll_nearby_campgrounds).performClick();
        waitFor("snackbar", () -> main.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Current Location Unknown",
                ((TextView) main.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // While the location is unknown, nothing may be started.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        locate(main);
        // The snackbar's action, pressed after a fix exists, must start the campground list.
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(CampgroundListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A fix of the device in Eugene, Oregon. */
    private static void locate(MainActivity main) {
        // A GPS fix stamped with the current time, fed to the activity's LocationManager shadow.
        Location eugene = new Location(LocationManager.GPS_PROVIDER);
        eugene.setLatitude(44.05);
        eugene.setLongitude(-123.09);
        eugene.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(eugene);
        waitFor("location", () -> true);
    }
}
