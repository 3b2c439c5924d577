package com.dravanex.campsites;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dravanex.campsites.parse.model.Campground;
import com.dravanex.campsites.parse.model.Favorite;
import com.dravanex.campsites.parse.model.Note;
import com.dravanex.campsites.parse.model.Review;
import com.dravanex.campsites.util.ActivityUtil;
import com.parse.Parse;
import com.parse.ParseObject;

/**
 * Sets up Parse (local datastore, model subclasses, server from the settings) and the saved theme.
 */
public final class CampsitesApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        ParseObject.registerSubclass(Campground.class);
        ParseObject.registerSubclass(Favorite.class);
        ParseObject.registerSubclass(Note.class);
        ParseObject.registerSubclass(Review.class);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String appId = preferences.getString("pref_parse_app_id", getString(R.string.parse_app_id));
        String serverUrl = preferences.getString("pref_parse_server_url",
                getString(R.string.parse_server_url));
        // The configuration's own flag decides whether the local datastore is on;
        // Parse.enableLocalDatastore would be overwritten by initialize(Configuration).
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(appId)
                .server(serverUrl)
                .enableLocalDataStore()
                .build());

        ActivityUtil.applyTheme(this);
    }
}
