/*
 * Shared base for activities. It builds a GoogleApiClient that is connected between onStart and
 * onStop, and it stays registered on the EventBus from onCreate to onDestroy. When a sticky
 * LocationPermissionEvent arrives and fine location is granted, it requests updates from the GPS
 * and network providers. It posts the newest last-known fix at once, then each new fix. Every fix
 * is reverse-geocoded to a state name and posted as a sticky LocationEvent. Updates are removed in
 * onDestroy.
 */
package com.dravanex.campsites.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.dravanex.campsites.event.LocationEvent;
import com.dravanex.campsites.event.LocationPermissionEvent;
import com.dravanex.campsites.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.util.List;

/**
 * Base of the app's activities: holds the Google API client, and once location access is granted
 * tracks the device and posts each fix as a sticky LocationEvent.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Passed to requestLocationUpdates as the minimum gap between updates (60000 ms) and the
     * minimum movement (100 metres).
     */
    private static final long LOCATION_MIN_TIME = 60000L;
    private static final float LOCATION_MIN_DISTANCE = 100f;

    protected GoogleApiClient googleApiClient;
    private LocationManager locationManager;
    /**
     * True once updates are requested. It stops a later permission event from registering the
     * listener again, and it tells onDestroy there is something to remove.
     */
    private boolean trackingLocation;

    /**
     * Only onLocationChanged acts; provider status and enable or disable changes are ignored.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            postLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        googleApiClient = new GoogleApiClient.Builder(this).build();
        // Registered here, so a LocationPermissionEvent that is already sticky is delivered during
        // this call.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // locationManager is set whenever trackingLocation is true, so this removal cannot reach a
        // null manager.
        if (trackingLocation) {
            locationManager.removeUpdates(locationListener);
            trackingLocation = false;
        }
        super.onDestroy();
    }

    public void showToast(String message) {
        ToastUtil.showToast(this, message);
    }

    /**
     * Starts location updates once location access is granted; later events change nothing.
     */
    @Subscribe(sticky = true)
    public void onEvent(LocationPermissionEvent event) {
        // Without the permission no state changes, so a later event, after access is granted, can
        // still start tracking.
        if (trackingLocation || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        trackingLocation = true;
        Location lastLocation = null;
        List<String> providers = locationManager.getAllProviders();
        // GPS is tried first, but both providers are registered if present. Of their last-known
        // fixes the newest by getTime is kept: a GPS fix from an hour ago loses to a network fix
        // from a minute ago.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (providers.contains(provider)) {
                locationManager.requestLocationUpdates(provider, LOCATION_MIN_TIME,
                        LOCATION_MIN_DISTANCE, locationListener);
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                    lastLocation = location;
                }
            }
        }
        if (lastLocation != null) {
            postLocation(lastLocation);
        }
    }

    /**
     * state becomes the admin area of the first address, or stays null when the geocoder returns
     * nothing or throws.
     */
    private void postLocation(Location location) {
        String state = null;
        try {
            List<Address> addresses = new Geocoder(this).getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                state = addresses.get(0).getAdminArea();
            }
        } catch (IOException e) {
            // No geocoder service or no network: the state stays unknown.
        }
        // Sticky, so a subscriber that registers later still gets the latest fix; each post
        // replaces the previous LocationEvent.
        EventBus.getDefault().postSticky(
                new LocationEvent(location.getLatitude(), location.getLongitude(), state));
    }
}
