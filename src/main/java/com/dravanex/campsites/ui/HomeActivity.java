/*
 * Runs the home screen: for a non-anonymous user, creation refreshes the local datastore copies of
 * favorites, reviews and notes, then the search, favorites and nearby cards are wired to their
 * activities. The nearby card depends on two shared fields, latitude and longitude. These are
 * filled from LocationEvent, either read as a sticky event in onResume or delivered to the onEvent
 * subscriber, and both must be non-zero before the campground list opens. Location permission
 * requests use code 0 and return through onRequestPermissionsResult, which repeats the same
 * position check. The options menu shows sign in or sign out depending on whether the current
 * Parse user is anonymous, and back presses may need a second press depending on a preference.
 */
package com.dravanex.campsites.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.dravanex.campsites.R;
import com.dravanex.campsites.databinding.HomeBaseBinding;
import com.dravanex.campsites.event.CampgroundDetailLoadedEvent;
import com.dravanex.campsites.event.CampgroundListEvent;
import com.dravanex.campsites.event.CampsitesLoadedEvent;
import com.dravanex.campsites.event.LocationEvent;
import com.dravanex.campsites.event.LocationPermissionEvent;
import com.dravanex.campsites.parse.DispatchActivity;
import com.dravanex.campsites.parse.ParseErrorHandler;
import com.dravanex.campsites.parse.model.Favorite;
import com.dravanex.campsites.parse.model.Note;
import com.dravanex.campsites.parse.model.Review;
import com.dravanex.campsites.util.NetworkUtils;
import com.dravanex.campsites.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Implements the preference listener so a change to PREF_CONFIRM_QUIT applies at once, and the
 * permission callback so the fine-location grant result returns to this activity.
 */
public class HomeActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Generated binding for activity_home; the cardHome views and the coordinator used as every
     * Snackbar anchor are reached through it.
     */
    HomeBaseBinding binding;

    /**
     * Whether back must be pressed twice to leave; read from PREF_CONFIRM_QUIT in onResume and
     * updated by onSharedPreferenceChanged.
     */
    private boolean confirmQuit;
    /**
     * Set by the first back press while confirmQuit is on; cleared in onCreate and in every
     * onResume, so the second press exits only if no resume happened in between.
     */
    private boolean backPressedOnce;

    /**
     * Private preference file named Preferences holding the firstLogon flag, which both menu
     * actions remove.
     */
    private SharedPreferences appPrefs;
    /**
     * Kept as a field because this activity registers itself as its change listener and reads
     * confirmQuit from it on every resume.
     */
    private SharedPreferences defaultPrefs;

    /**
     * Last known position. A value of 0.0 in both means no fix yet, and every path to
     * CampgroundListActivity requires both values to be non-zero.
     */
    double latitude = 0.0;
    double longitude = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        backPressedOnce = false;

        // Inflates activity_home and sets it as content; binding must exist before any card
        // listener or Snackbar below touches it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);

        // Access app preferences
        appPrefs = getApplicationContext().getSharedPreferences("Preferences", Context.MODE_PRIVATE);

        // Only for a non-anonymous user: each of the three blocks below fetches the server list,
        // clears the matching pin label in the local datastore, then pins the fresh list, so the
        // local copy is replaced rather than merged. The three chains run concurrently, with no
        // ordering between them.
        if (!ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser())) {

            ParseQuery<Favorite> favoriteParseQuery = Favorite.query();
            // Only Favorite rows whose favorite column is true are fetched, so favorites that have
            // been turned off drop out of the pinned set.
            favoriteParseQuery.whereEqualTo("favorite", true);

            favoriteParseQuery.findInBackground(new FindCallback<Favorite>() {
                @Override
                public void done(final List<Favorite> favoriteList, ParseException e) {
                    if (e == null) {
                        // Unpinning starts inside the find callback, so old pins are removed only
                        // after a successful fetch; a failed fetch leaves the previous pinned
                        // favorites untouched.
                        Favorite.unpinAllInBackground("favorite", new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    // Add the latest favorites
                                    Favorite.pinAllInBackground("favorite", favoriteList, new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            Log.d("LDS-ParseFavorite", "Favorites pinned");
                                        }
                                    });
                                } else {
                                    // Reached when unpinning fails; the freshly fetched list is
                                    // then not pinned, and the old pins may remain.
                                    ParseErrorHandler.handle(HomeActivity.this, "loadFavoritesFromParse: Error pinning favorites:", e);
                                }
                            }
                        });
                    } else {
                        ParseErrorHandler.handle(HomeActivity.this, "loadFavoritesFromParse: Error finding pinned favorites:", e);
                    }
                }
            });

            ParseQuery<Review> reviewParseQuery = Review.query();
            // Includes the extendedUser pointer so each review's related user object is fetched
            // together with the review before pinning.
            reviewParseQuery.include("extendedUser");
            reviewParseQuery.findInBackground(new FindCallback<Review>() {
                @Override
                public void done(final List<Review> reviewList, ParseException e) {
                    if (e == null) {
                        Review.unpinAllInBackground("review", new DeleteCallback() {
                            public void done(ParseException e) {
                                if (e == null) {
                                    // Add the latest reviewList
                                    Review.pinAllInBackground("review", reviewList, new SaveCallback() {
                                        public void done(ParseException e) {
                                            Log.d("LDS-ParseReview", "Reviews pinned");
                                        }
                                    });
                                } else {
                                    ParseErrorHandler.handle(HomeActivity.this, "loadReviewsFromParse: Error pinning reviews:", e);
                                }
                            }
                        });
                    } else {
                        ParseErrorHandler.handle(HomeActivity.this, "loadReviewsFromParse: Error finding pinned reviews:", e);
                    }
                }
            });

            // Notes are queried with no constraint, so the pin holds whatever rows the server
            // returns for this query.
            ParseQuery<Note> noteParseQuery = Note.query();
            noteParseQuery.findInBackground(new FindCallback<Note>() {
                @Override
                public void done(final List<Note> noteList, ParseException e) {
                    if (e == null) {
                        Note.unpinAllInBackground("note", new DeleteCallback() {
                            public void done(ParseException e) {
                                if (e == null) {
                                    Note.pinAllInBackground("note", noteList, new SaveCallback() {
                                        public void done(ParseException e) {
                                            Log.d("LDS-ParseNote", "Notes pinned");
                                        }
                                    });
                                } else {
                                    ParseErrorHandler.handle(HomeActivity.this, "loadNotesFromParse: Error pinning notes:", e);
                                }
                            }
                        });
                    } else {
                        ParseErrorHandler.handle(HomeActivity.this, "loadNotesFromParse: Error finding pinned notes:", e);
                    }
                }
            });
        }

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Pairs with onSharedPreferenceChanged; confirmQuit itself is first read in onResume,
        // which always follows onCreate.
        defaultPrefs.registerOnSharedPreferenceChangeListener(this);

        setSupportActionBar(binding.toolbar);

        // Card listeners to display contents of cards when clicked
        binding.cardHome.llSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Search needs the network; when offline, the activity stays on this screen and
                // shows the no_connectivity string.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.no_connectivity));
                }
            }
        });

        // The favorites card and its divider are shown only to non-anonymous users; sign out hides
        // them again in onOptionsItemSelected.
        if (!ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser())) {

            binding.cardHome.dividerFavorite.setVisibility(View.VISIBLE);
            binding.cardHome.llFavorite.setVisibility(View.VISIBLE);

            // Click to view saved Favorites
            binding.cardHome.llFavorite.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {

                        Intent intent = new Intent(getApplicationContext(), FavoriteListActivity.class);
                        startActivity(intent);
                    } else {

                        ToastUtil.showToast(getApplicationContext(), "No internet connection available. Please connect to mobile or wifi and try again.");
                    }
                }
            });

        } else {

            binding.cardHome.dividerFavorite.setVisibility(View.GONE);
            binding.cardHome.llFavorite.setVisibility(View.GONE);

        }


        // Listen for Track Location card
        binding.cardHome.llNearby.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The nearby flow checks the network first, then, on Android M and later, the
                // runtime fine-location permission, and finally a known position. Example: with
                // permission granted, latitude 45.5 and longitude -122.6 open
                // CampgroundListActivity, while 0.0 in both shows an indefinite Snackbar offering
                // the location settings instead.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {

                    // Android M permission check
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int permissionCheck = ContextCompat.checkSelfPermission(HomeActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION);

                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // If the user denied the permission before, a Snackbar explains first
                            // and only its action requests the permission; otherwise the system
                            // dialog is requested directly. Both paths use request code 0, which
                            // onRequestPermissionsResult matches.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                                Snackbar.make(binding.coordinator, "Location Permission Required", Snackbar.LENGTH_LONG)
                                        .setAction("Request Permission", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // Request permission -- use permission code 0
                                                ActivityCompat.requestPermissions(HomeActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                                            }
                                        }).show();
                            } else {
                                // Request permission -- use permission code 0
                                ActivityCompat.requestPermissions(HomeActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                            }
                        } else if (latitude != 0.0 && longitude != 0.0) {

                            Intent intent = new Intent(getApplicationContext(), CampgroundListActivity.class);
                            startActivity(intent);

                        } else {

                            // Indefinite so the prompt stays until the user acts; the action opens
                            // the system location source settings, where location can be turned
                            // on.
                            Snackbar.make(binding.coordinator, "Current Location Unknown", Snackbar.LENGTH_INDEFINITE)
                                    .setAction("Settings", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent openLocationSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivity(openLocationSettings);
                                        }
                                    }).show();
                        }
                    } else {

                        // Below M the permission is granted at install time, so only the position
                        // check applies here.
                        if (latitude != 0.0 && longitude != 0.0) {

                            Intent intent = new Intent(getApplicationContext(), CampgroundListActivity.class);
                            startActivity(intent);

                        } else {

                            Snackbar.make(binding.coordinator, "Current Location Unknown", Snackbar.LENGTH_INDEFINITE)
                                    .setAction("Settings", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent openLocationSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivity(openLocationSettings);
                                        }
                                    }).show();
                        }
                    }
                } else {
                    showToast(getString(R.string.no_connectivity));
                }

            }
        });

        // The manage card and its divider are hidden for every user, signed in or not.
        binding.cardHome.dividerManage.setVisibility(View.GONE);
        binding.cardHome.llManage.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears sticky results left by the detail, list and campsite screens, so opening them
        // again from here loads fresh data instead of replaying old events.
        EventBus.getDefault().removeStickyEvent(CampgroundDetailLoadedEvent.class);
        EventBus.getDefault().removeStickyEvent(CampgroundListEvent.class);
        EventBus.getDefault().removeStickyEvent(CampsitesLoadedEvent.class);

        // Picks up a position posted as sticky while this activity was not running; if none
        // exists, the fields keep their previous values, possibly 0.0.
        LocationEvent checkSticky = EventBus.getDefault().getStickyEvent(LocationEvent.class);

        if (checkSticky != null) {
            latitude = checkSticky.latitude;
            longitude = checkSticky.longitude;
        }

        backPressedOnce = false;

        // Defaults to false when the key has never been set, so a single back press exits.
        confirmQuit = defaultPrefs.getBoolean("PREF_CONFIRM_QUIT", false);

        // Forces onPrepareOptionsMenu to run again so sign in and sign out match any login change
        // made in another activity.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Stores nothing beyond what the superclass saves; the position is restored in onResume
        // from the sticky event instead.
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onBackPressed() {

        // Example with confirmQuit on: the first press sets backPressedOnce and shows the exit
        // hint, and the second press finishes. With it off, one press finishes.
        if (confirmQuit) {

            if (backPressedOnce) {
                finish();
            } else {
                backPressedOnce = true;
                showToast(getString(R.string.exit_press_back_twice_message));
            }

        } else {
            finish();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
        // Runs for a change to any key in the default preferences, not only PREF_CONFIRM_QUIT, and
        // rereads that one flag each time.
        confirmQuit = pref.getBoolean("PREF_CONFIRM_QUIT", false);
    }

    /**
     * Method to handle option menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates fragment_home, which must contain menu_sign_in and menu_sign_out because
        // onPrepareOptionsMenu looks up both items and calls them without a null check.
        getMenuInflater().inflate(R.menu.fragment_home, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // A non-anonymous current user counts as logged in, and exactly one of the two items ends
        // up visible.
        boolean loggedIn = false;

        // If a user is logged in, show the sign out menu option
        if (!ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser())) {
            loggedIn = true;
        }

        MenuItem sign_in = menu.findItem(R.id.menu_sign_in);
        sign_in.setVisible(!loggedIn);

        MenuItem sign_out = menu.findItem(R.id.menu_sign_out);
        sign_out.setVisible(loggedIn);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int idx = item.getItemId();

        // handle login item
        if (idx == R.id.menu_sign_in) {
            // Removes firstLogon before handing control to DispatchActivity; this activity then
            // finishes so it is not left on the back stack.
            appPrefs.edit().remove("firstLogon").apply();
            startActivity(new Intent(this, DispatchActivity.class));
            finish();

            // handle logout item
        } else if (idx == R.id.menu_sign_out) {
            // The Parse logout starts only after the Google sign-out result arrives, whatever that
            // result is; googleApiClient is inherited from BaseActivity.
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback() {
                @Override
                public void onResult(@NonNull Result result) {
                    ParseUser.logOutInBackground();
                }
            });

            // The favorites card is hidden at once without waiting for the asynchronous logout;
            // the menu items switch on the next onPrepareOptionsMenu call.
            binding.cardHome.llFavorite.setVisibility(View.GONE);
            binding.cardHome.dividerFavorite.setVisibility(View.GONE);
            appPrefs.edit().remove("firstLogon").apply();

        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Android M security
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String permissions[], @NonNull int[] grantResults) {
        // Only request code 0, the fine-location request from the nearby card, is handled; any
        // other code does nothing.
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was granted. Track user location
                    EventBus.getDefault().postSticky(new LocationPermissionEvent());

                    // Right after the grant, no LocationEvent may have arrived yet, so the
                    // position can still be 0.0; in that case the settings Snackbar appears
                    // instead of the list.
                    if (latitude != 0.0 && longitude != 0.0) {
                        // Now that permission is granted. Start new activity
                        Intent intent = new Intent(getApplicationContext(), CampgroundListActivity.class);
                        startActivity(intent);

                    } else {
                        Snackbar.make(binding.coordinator, "Current Location Unknown", Snackbar.LENGTH_INDEFINITE)
                                .setAction("Settings", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent openLocationSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(openLocationSettings);
                                    }
                                }).show();
                    }

                    // Permission denied, boo!
                } else {
                    // On denial, the Snackbar offers the app details page, where the permission
                    // can be granted by hand.
                    Snackbar.make(binding.coordinator, "Location Permission Required", Snackbar.LENGTH_LONG)
                            .setAction("App Settings", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        // Points the details screen at this app through the
                                        // app_uri string resource.
                                        intent.setData(Uri.parse(getString(R.string.app_uri)));

                                       startActivity(intent);
                                    } catch (ActivityNotFoundException e) {

                                        // In some cases, a matching Activity may not exist, so ensure you safeguard against this.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);

                                        // The retry drops the data URI and keeps only the action
                                        // and category.
                                        startActivity(intent);
                                    }
                                }
                            }).show();
                }
            }
        }
    }

    // This method will be called when a LocationEvent is posted
    @Subscribe
    public void onEvent(LocationEvent event) {
        // Delivered on the posting thread, the EventBus default for a plain Subscribe. It keeps
        // the latest fix for the nearby card and the permission result to check.
        latitude = event.latitude;
        longitude = event.longitude;
    }

}
