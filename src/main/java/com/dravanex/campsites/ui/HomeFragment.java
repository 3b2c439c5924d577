/*
 * Home screen that offers search, favorites and nearby entries, with each tap gated by a network
 * check and logged to Firebase Analytics. For a Parse user who is not anonymous, onActivityCreated
 * fetches favorites, reviews and notes from the server and replaces the locally pinned copy of
 * each set under its own pin name; NoteListFragment later reads notes from that local datastore.
 * Location arrives over EventBus: onResume reads the sticky LocationEvent, and the onEvent
 * subscriber keeps latitude and longitude current until onPause unregisters. The nearby path needs
 * ACCESS_FINE_LOCATION, requested through EasyPermissions with request code 123. The result comes
 * back through onRequestPermissionsResult to the granted or denied callbacks, and the
 * @AfterPermissionGranted(123) annotation re-runs searchNearby once the permission is granted.
 */
package com.dravanex.campsites.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.dravanex.campsites.R;
import com.dravanex.campsites.databinding.HomeIntroBaseBinding;
import com.dravanex.campsites.event.CampgroundDetailLoadedEvent;
import com.dravanex.campsites.event.CampgroundListEvent;
import com.dravanex.campsites.event.CampsitesLoadedEvent;
import com.dravanex.campsites.event.LocationEvent;
import com.dravanex.campsites.event.LocationPermissionEvent;
import com.dravanex.campsites.parse.ParseErrorHandler;
import com.dravanex.campsites.parse.model.Favorite;
import com.dravanex.campsites.parse.model.Note;
import com.dravanex.campsites.parse.model.Review;
import com.dravanex.campsites.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

/**
 * Fragment for the main page with Search, Favorites, and Nearby buttons
 */
public final class HomeFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Data binding for fragment_home layout
     */
    private HomeIntroBaseBinding binding;

    /**
     * Firebase Analytics tracker
     */
    FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflate layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root itself;
        // attaching here as well would add the view twice.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        // The binding is kept in a field because onActivityCreated wires the buttons through it
        // and searchNearby anchors its Snackbars on its root.
        return binding.getRoot();
    }

    /**
     * Initialize UI after create
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Load Firebase Analytics tracker
        analytics = FirebaseAnalytics.getInstance(getContext());

        // The three sync chains run only for users who are not anonymous, which is the same
        // condition that later shows the favorites row.
        if (!ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser())) {
            // Load favorites from Parse and pin to local datastore
            ParseQuery<Favorite> query = Favorite.query();
            // Only favorites whose "favorite" column is true are fetched, so the pinned set holds
            // just the active ones.
            query.whereEqualTo("favorite", true);
            // The favorites, reviews and notes queries start one after another without waiting, so
            // they run concurrently and a failure in one chain does not stop the other two.
            query.findInBackground(new FindCallback<Favorite>() {
                @Override
                public void done(final List<Favorite> favorites, ParseException e) {
                    if (e == null) {
                        // Everything under the "favorite" pin name is unpinned before the fresh
                        // list is pinned, so entries deleted on the server do not linger locally.
                        // Pinning happens only inside the unpin success branch. If the unpin
                        // fails, the old pinned set stays and the fetched list is dropped.
                        ParseObject.unpinAllInBackground("favorite", new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    // Success
                                    ParseObject.pinAllInBackground("favorite", favorites,
                                            new SaveCallback() {
                                                @Override
                                                public void done(ParseException e) {
                                                    // This is the end of the chain: a null exception
                                                    // here means the local "favorite" pin now mirrors
                                                    // the server query result.
                                                    if (e == null) {
                                                        Log.d("LDS-ParseFavorite", "Favorites pinned");
                                                    } else {
                                                        ParseErrorHandler.handle(getContext(), "loadFavoritesFromParse: Error pinning favorites:", e);
                                                    }
                                                }
                                            });

                                } else {
                                    // There was some error.
                                    ParseErrorHandler.handle(getContext(), "loadFavoritesFromParse: Error pinning favorites:", e);
                                }
                            }
                        });
                    } else {
                        ParseErrorHandler.handle(getContext(), "loadFavoritesFromParse: Error finding pinned favorites:", e);
                    }
                }
            });

            // Load reviews from Parse and pin to local datastore
            ParseQuery<Review> reviewQuery = Review.query();
            // include("extendedUser") makes the query return each review's extendedUser object
            // fetched along with it rather than as a bare pointer, so that data is available when
            // the reviews are pinned.
            reviewQuery.include("extendedUser");
            reviewQuery.findInBackground(new FindCallback<Review>() {
                @Override
                public void done(final List<Review> reviews, ParseException e) {
                    if (e == null) {
                        // This is the same unpin-then-pin sequence as for favorites, under the
                        // "review" pin name, so reviews and favorites never overwrite each other's
                        // pins.
                        ParseObject.unpinAllInBackground("review", new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    // Success
                                    ParseObject.pinAllInBackground("review", reviews,
                                            new SaveCallback() {
                                                @Override
                                                public void done(ParseException e) {
                                                    if (e == null) {
                                                        Log.d("LDS-ParseReview", "Reviews pinned");
                                                    } else {
                                                        ParseErrorHandler.handle(getContext(), "loadReviewsFromParse: Error pinning reviews:", e);
                                                    }
                                                }
                                            });

                                } else {
                                    // There was some error.
                                    ParseErrorHandler.handle(getContext(), "loadReviewsFromParse: Error pinning reviews:", e);
                                }
                            }
                        });
                    } else {
                        ParseErrorHandler.handle(getContext(), "loadReviewsFromParse: Error finding pinned reviews:", e);
                    }
                }
            });

            // Load notes from Parse and pin to local datastore
            ParseQuery<Note> noteQuery = Note.query();
            // Notes are fetched without any filter. Screens that show notes narrow them
            // afterwards; NoteListFragment, for example, filters the local copy by contractID and
            // facilityID.
            noteQuery.findInBackground(new FindCallback<Note>() {
                @Override
                public void done(final List<Note> notes, ParseException e) {
                    if (e == null) {
                        // This unpin uses the "note" pin name, so the later pinAll replaces only
                        // the notes set.
                        ParseObject.unpinAllInBackground("note", new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    // Success
                                    ParseObject.pinAllInBackground("note", notes,
                                            new SaveCallback() {
                                                @Override
                                                public void done(ParseException e) {
                                                    if (e == null) {
                                                        Log.d("LDS-ParseNote", "Notes pinned");
                                                    } else {
                                                        ParseErrorHandler.handle(getContext(), "loadNotesFromParse: Error pinning notes:", e);
                                                    }
                                                }
                                            });

                                } else {
                                    // There was some error.
                                    ParseErrorHandler.handle(getContext(), "loadNotesFromParse: Error pinning notes:", e);
                                }
                            }
                        });
                    } else {
                        ParseErrorHandler.handle(getContext(), "loadNotesFromParse: Error finding pinned notes:", e);
                    }
                }
            });
        }

        // Button for search function
        binding.includeCard.llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked at tap time rather than when the listener is set, so a
                // connection that drops after the screen opens is still caught.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    // Track Analytics
                    Bundle params = new Bundle();
                    params.putString("selection", "search");
                    // All three home buttons log the same "home_selection" event. Only the
                    // "selection" value ("search", "favorites" or "nearby") tells them apart.
                    analytics.logEvent("home_selection", params);

                    Intent i = new Intent(getContext(), SearchActivity.class);
                    startActivity(i);
                } else {
                    // Track Analytics
                    Bundle params = new Bundle();
                    // An offline tap on any button logs "internet_availability" with
                    // available=false and shows a short toast instead of navigating.
                    params.putBoolean("available", false);
                    analytics.logEvent("internet_availability", params);
                    Toast.makeText(getContext(), R.string.no_connectivity, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Favorites are only offered to users who are not anonymous
        if (!ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser())) {
            // The divider and the row are made visible together, so the card layout stays
            // consistent with the row count.
            binding.includeCard.dividerFavorite.setVisibility(View.VISIBLE);
            binding.includeCard.llFavorite.setVisibility(View.VISIBLE);

            // Button for favorites function
            binding.includeCard.llFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        // Track analytics
                        Bundle params = new Bundle();
                        params.putString("selection", "favorites");
                        analytics.logEvent("home_selection", params);

                        Intent i = new Intent(getContext(), FavoriteListActivity.class);
                        startActivity(i);
                    } else {
                        // Track analytics
                        Bundle params = new Bundle();
                        params.putBoolean("available", false);
                        analytics.logEvent("internet_availability", params);
                        Toast.makeText(getContext(), R.string.no_connectivity, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // With GONE, an anonymous user's card collapses the favorites row and its divider
            // instead of leaving blank space.
            binding.includeCard.dividerFavorite.setVisibility(View.GONE);
            binding.includeCard.llFavorite.setVisibility(View.GONE);
        }

        // Button for nearby search function
        binding.includeCard.llNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    // Track analytics
                    Bundle params = new Bundle();
                    params.putString("selection", "nearby");
                    analytics.logEvent("home_selection", params);

                    // The network check passed, so control moves to searchNearby, which handles
                    // the permission and location checks itself.
                    searchNearby();
                } else {
                    // Track analytics
                    Bundle params = new Bundle();
                    params.putBoolean("available", false);
                    analytics.logEvent("internet_availability", params);
                    Toast.makeText(getContext(), R.string.no_connectivity, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Hide the manage campgrounds entries
        binding.includeCard.dividerManage.setVisibility(View.GONE);
        // The manage row and its divider are hidden whatever the user type, so no listener is
        // attached to them here.
        binding.includeCard.llManage.setVisibility(View.GONE);
    }

    /**
     * Register EventBus for location updates
     */
    @Override
    public void onResume() {
        super.onResume();

        // The removeStickyEvent calls follow registration, so events of those types that
        // were retained from earlier screens are discarded and not delivered to this fragment.
        EventBus.getDefault().register(this);
        EventBus.getDefault().removeStickyEvent(CampgroundDetailLoadedEvent.class);
        EventBus.getDefault().removeStickyEvent(CampgroundListEvent.class);
        EventBus.getDefault().removeStickyEvent(CampsitesLoadedEvent.class);

        // Retrieve initial latitude and longitude
        LocationEvent locationEvent = EventBus.getDefault().getStickyEvent(LocationEvent.class);
        // getStickyEvent returns null when no LocationEvent has been posted yet. In that case the
        // fields keep their earlier values, which are 0.0 on first start.
        if (locationEvent != null) {
            // Set lat/lon for nearby request
            latitude = locationEvent.latitude;
            longitude = locationEvent.longitude;
        }
    }

    /**
     * Unregister EventBus
     */
    @Override
    public void onPause() {
        // While paused, LocationEvents are not delivered to this fragment. The next onResume
        // catches up by reading the sticky event again.
        super.onPause();

        // Remove listeners
        EventBus.getDefault().unregister(this);
    }

    // Last known location for the nearby search
    private double latitude = 0.0;
    /**
     * A value of 0.0 serves as "location unknown". searchNearby treats the location as unknown if
     * either coordinate is exactly 0.0, for example latitude 0.0 with longitude 12.5.
     */
    private double longitude = 0.0;

    /**
     * Start CampgroundListActivity for nearby facilities
     */
    @AfterPermissionGranted(123)
    public void searchNearby() {
        // Permission is checked before location, so a missing permission leads to the request flow
        // even if coordinates are already stored.
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            // CampgroundListActivity is started without extras. These fields only decide whether
            // the launch goes ahead or the Snackbar appears.
            if (latitude != 0.0 && longitude != 0.0) {
                // Launch the activity
                Intent i = new Intent(getContext(), CampgroundListActivity.class);
                startActivity(i);
            } else {
                // The Retry action re-reads the fields when it is tapped, so a LocationEvent
                // received by onEvent while the Snackbar was showing lets the second attempt
                // succeed.
                Snackbar.make(binding.getRoot(), R.string.current_location_unknown,
                        Snackbar.LENGTH_LONG)
                        .setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // If the location is still unknown on retry, a second Snackbar
                                // offers the system location settings instead of another retry.
                                if (latitude != 0.0 && longitude != 0.0) {
                                    // Launch the activity
                                    Intent i = new Intent(getContext(), CampgroundListActivity.class);
                                    startActivity(i);
                                } else {
                                    Snackbar.make(binding.getRoot(), R.string.current_location_unknown,
                                            Snackbar.LENGTH_LONG)
                                            .setAction(R.string.setting, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Open settings to enable location
                                                    startActivity(new Intent(
                                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                                }
                                            }).show();
                                }
                            }
                        }).show();
            }
        } else {
            // This branch runs only while the permission is missing. The rationale text is loaded
            // up front so the dialog can show it.
            String rationale = getString(R.string.rationale_location);
            String[] perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

            if (EasyPermissions.hasPermissions(getContext(), perms)) {
                // Have permissions, do the thing!
                EasyPermissions.onRequestPermissionsResult(123, perms, new int[]{PackageManager.PERMISSION_GRANTED}, this);
            } else if (EasyPermissions.somePermissionDenied(this, perms)) {
                // Should show rationale before requesting permission
                RationaleDialogFragmentCompat dialog = RationaleDialogFragmentCompat.newInstance(
                        android.R.string.ok, android.R.string.cancel, rationale, 123, perms);
                // The dialog carries request code 123, so a grant made through it reaches
                // onPermissionsGranted and re-runs searchNearby like a direct request. It uses the
                // child fragment manager so it is tied to this fragment.
                dialog.show(getChildFragmentManager(), "RationaleDialogFragmentCompat");
            } else {
                // No way to know if need rationale, just ask for permissions
                requestPermissions(perms, 123);
            }
        }
    }

    /**
     * Handle location permission checks
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // EasyPermissions splits the results into granted and denied lists and calls
        // onPermissionsGranted or onPermissionsDenied. When every permission for code 123 is
        // granted, it also invokes the @AfterPermissionGranted(123) method, searchNearby, which
        // resumes the nearby flow.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * onPermissionsGranted method for EasyPermissions library
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // perms.size() is the number of permissions granted in this result, which is 1 for the
        // single location request.
        Log.d("HomeFragment", "onPermissionsGranted:" + requestCode + ":" + perms.size());
        // Only request code 123 logs "location_permission" with granted=true and posts
        // LocationPermissionEvent on the default bus for any subscriber.
        if (requestCode == 123) {
            // Track analytics
            Bundle params = new Bundle();
            params.putBoolean("granted", true);
            analytics.logEvent("location_permission", params);
            EventBus.getDefault().post(new LocationPermissionEvent());
        }
    }

    /**
     * onPermissionsDenied method for EasyPermissions library
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("HomeFragment", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // Only the analytics logging is limited to code 123. The permanently-denied check below
        // runs for any request code.
        if (requestCode == 123) {
            // Track analytics
            Bundle params = new Bundle();
            params.putBoolean("granted", false);
            analytics.logEvent("location_permission", params);
        }
        // A permanent denial is one the system will no longer prompt for, so the user is directed
        // to the app settings screen instead. That dialog uses request code 124, which keeps it
        // apart from the runtime request code 123.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, getString(R.string.rationale_ask_again))
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel), null)
                    .setRequestCode(124)
                    .build()
                    .show();
        }
    }

    /**
     * Subcribe to location updates
     */
    @Subscribe
    public void onEvent(LocationEvent event) {
        // Store lat/lon
        latitude = event.latitude;
        // This is called on the posting thread while the fragment is registered between onResume
        // and onPause, and it overwrites both fields, so the next nearby tap or Retry sees the
        // newest location.
        longitude = event.longitude;
    }

}
