package com.dravanex.campsites.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseUser;
import com.dravanex.campsites.R;
import com.dravanex.campsites.databinding.ActivityMainBinding;
import com.dravanex.campsites.event.LocationPermissionEvent;
import com.dravanex.campsites.parse.DispatchActivity;
import com.dravanex.campsites.parse.LoginActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * This class is the main entry point of the application.
 */
public class MainActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private SharedPreferences appPreferences;
    private SharedPreferences defaultPreferences;
    private boolean confirmQuit;

    private ActionBarDrawerToggle drawerToggle;
    final Handler handler = new Handler();

    private boolean exitPressedOnce = false;
    @SuppressWarnings("FieldCanBeLocal")
    private double storedLatitude = 0;
    @SuppressWarnings("FieldCanBeLocal")
    private double storedLongitude = 0;

    HomeFragment homeFragment;
    ActivityMainBinding binding;
    int navItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        //load our toolbar
        setSupportActionBar(binding.toolbar);

        binding.navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    /**
                     * This method will trigger on item Click of navigation menu
                     */
                    @Override
                    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {

                        //Only the home item is kept in checked state
                        if (item.getItemId() == R.id.home) {
                            // Only home stays checked, since settings and about open separate
                            // activities and the drawer should still show home on return.
                            item.setChecked(true);
                            // Kept so onSaveInstanceState can restore the checked item after
                            // recreation.
                            navItemId = item.getItemId();
                        } else {
                            item.setChecked(false);
                        }

                        //Closing drawer on item click
                        binding.drawer.closeDrawers();
                        // The drawer is closed first and the action runs 200 ms later, so the
                        // fragment swap or new activity starts after the close animation rather
                        // than during it.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                switch (item.getItemId()) {
                                    case R.id.home:
                                        // Show home fragment
                                        homeFragment = new HomeFragment();
                                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                        transaction.replace(R.id.container, homeFragment);
                                        transaction.commit();   //save the changes
                                        break;

                                    case R.id.settings:
                                        Intent settingsIntent = new Intent(getApplicationContext(), SettingsActivity.class);
                                        startActivity(settingsIntent);
                                        break;

                                    case R.id.about:
                                        Intent aboutIntent = new Intent(getApplicationContext(), AboutActivity.class);
                                        startActivity(aboutIntent);
                                        break;

                                    default:
                                        Toast.makeText(getApplicationContext(), "Somethings Wrong", Toast.LENGTH_SHORT).show();
                                        break;

                                }
                            }
                        }, 200);

                        // Select the item
                        return true;
                    }

                });


        drawerToggle = new ActionBarDrawerToggle(this, binding.drawer, binding.toolbar,
                R.string.openDrawer, R.string.closeDrawer) {

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View v) {
                super.onDrawerClosed(v);
                invalidateOptionsMenu();        // creates call to onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View v) {
                super.onDrawerOpened(v);
                invalidateOptionsMenu();        // creates call to onPrepareOptionsMenu()
            }
        };

        binding.drawer.addDrawerListener(drawerToggle);

        // A fresh start adds the home fragment; on recreation the fragment manager restores the
        // existing one, so only the checked item id is read back.
        if (savedInstanceState == null) {
            navItemId = R.id.home;
            // Show home fragment
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Clears any back stack before the first home fragment is placed, so back from home
            // leaves the activity instead of popping old fragments.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = new HomeFragment();
            transaction.replace(R.id.container, fragment);
            transaction.commit();   //save the changes
        } else {
            navItemId = savedInstanceState.getInt("navItemId");
        }
        // navItemId must name an item in the drawer menu, or findItem returns null and this call
        // fails.
        binding.navigationView.getMenu().findItem(navItemId).setChecked(true);

        // Grab preferences.
        appPreferences  = getSharedPreferences("Preferences", MODE_PRIVATE);
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Register the listener, so we get notified on preference changes.
        defaultPreferences.registerOnSharedPreferenceChangeListener(this);

        /*
         * Obtain a reference to the header view of the drawer.
         */
        View header = binding.navigationView.getHeaderView(0);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), AccountActivity.class));
            }
        });

        // Find views within the drawer that need to be referenced.
        TextView username = (TextView) header.findViewById(R.id.username);
        TextView email = (TextView)header.findViewById(R.id.email);

        // Check to see if user is anonymous or logged in and fill the nav drawer header accordingly.
        ParseUser currentUser = ParseUser.getCurrentUser();
        // A missing or anonymous user gets a generic header, since there is no email to show.
        if (currentUser == null || ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser())){
            username.setText("");
            email.setText("Camping Enthusiast");
        } else {
            // Shorten email to extract username.
            String usernameString = currentUser.getEmail();
            if (usernameString.contains("@")) {
                String split[] = usernameString.split("@");
                usernameString = split[0];
            }
            username.setText(usernameString);
            email.setText(currentUser.getEmail());
        }

        // Trigger the location permission request.
        EventBus.getDefault().post(new LocationPermissionEvent());
    }


    @Override
    public void onResume() {
        super.onResume();

        // Resetting here means a first back press made before leaving the screen never counts
        // toward the double-press exit.
        exitPressedOnce = false;
        // Read again on resume as well as in the change listener, so the value is current even if
        // a change arrived while not listening.
        confirmQuit = defaultPreferences.getBoolean("PREF_CONFIRM_QUIT",false);

        // Invalidate to force onPrepareOptionsMenu to be run, which is needed to toggle the
        // logout / login buttons based on anonymous status.
        supportInvalidateOptionsMenu();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Restored in onCreate to recheck the same drawer item after rotation or process
        // recreation.
        outState.putInt("navItemId", navItemId);
    }


    /*
     * Back button will close the nav bar if it's open, otherwise, when quitting needs confirmation,
     * it will show a toast asking for the user to tap twice.
     */
    @Override
    public void onBackPressed() {
        // Close the nav drawer.
        boolean drawerOpen = binding.drawer != null && binding.drawer.isDrawerOpen(GravityCompat.START);
        if (drawerOpen) {
            if (binding.drawer != null) {
                binding.drawer.closeDrawer(GravityCompat.START);
            }
            return;
        }

        // Global preference to override the following back button logic,
        // when false allows a single back button press to exit the app.
        if (confirmQuit){
            // With confirmation on, the first press only arms exitPressedOnce and shows a hint;
            // the second finishes. The flag is cleared only in onResume.
            if (exitPressedOnce) {
                finish();
            } else {
                this.exitPressedOnce = true;
                showToast(getString(R.string.exit_press_back_twice_message));
            }

        } else{
            finish();
        }
    }


    /**
     * This callback is triggered in this class when a default SharedPreference is changed.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Update the confirmQuit member.
        confirmQuit = sharedPreferences.getBoolean("PREF_CONFIRM_QUIT", false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fragment_home, menu);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Sign in shows only for anonymous users and sign out only for the rest; onResume and the
        // drawer callbacks invalidate the menu so this reruns.
        boolean isAnonymous = ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser());
        menu.findItem(R.id.menu_sign_in).setVisible(isAnonymous);
        menu.findItem(R.id.menu_sign_out).setVisible(!isAnonymous);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                binding.drawer.openDrawer(GravityCompat.START);
                return true;

            case R.id.menu_sign_out:

                // Parse logout and the move to login wait for the Google sign-out result, so both
                // accounts are cleared together.
                Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback() {
                    @Override
                    public void onResult(@NonNull Result result) {
                        ParseUser.logOutInBackground();
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        // These flags empty the task, so back from login cannot return to this
                        // signed-out screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // Removing firstLogon makes the next login run its first-logon path again.
                        appPreferences.edit().remove("firstLogon").apply();
                        startActivity(intent);
                    }
                });
                return true;

            case R.id.menu_sign_in:
                appPreferences.edit().remove("firstLogon").apply();
                Intent dispatchActivity = new Intent(this, DispatchActivity.class);
                startActivity(dispatchActivity);
                // Finished so the dispatch screen replaces this one instead of stacking on top.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Must run after state restore so the toggle icon matches whether the drawer reopened.
        drawerToggle.syncState();   // Sync the toggle state after onRestoreInstanceState has occurred.
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);     // Pass any configuration change to the drawer toggle
    }

}
