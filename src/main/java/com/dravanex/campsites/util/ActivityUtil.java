/*
 * Turns the saved "pref_theme" setting into AppCompat's default night mode, which applies to the
 * whole process and not only to the given context's activity. A null context does nothing.
 */
package com.dravanex.campsites.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.preference.PreferenceManager;

public final class ActivityUtil {
    public static void applyTheme(Context context) {
        if (context != null) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            // An unset setting gives "0", which means night mode off. Text that is not a number
            // throws NumberFormatException. A number outside 0 to 2 leaves the current mode
            // unchanged.
            int currentTheme = Integer.parseInt(sharedPref.getString("pref_theme", "0"));
            switch (currentTheme) {
                case 0:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case 1:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                case 2:
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
                    break;
            }
        }
    }
}
