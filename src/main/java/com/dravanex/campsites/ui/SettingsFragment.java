/*
 * Shows the preference screen from an XML resource, keeps the theme entry's summary in step with
 * the stored theme index, reapplies the theme when it changes, and opens AccountActivity when the
 * account entry is tapped. onCreate loads the preferences and registers this fragment as a
 * shared-preference listener, and onDestroy unregisters it. The account entry is hidden for
 * anonymous Parse users.
 */
package com.dravanex.campsites.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;

import com.parse.ParseAnonymousUtils;
import com.parse.ParseUser;
import com.dravanex.campsites.R;
import com.dravanex.campsites.util.ActivityUtil;

public final class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences
        .OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private SharedPreferences preferences;
    private Preference accountPreference;
    private ListPreference themePreference;
    /**
     * Indexed by the stored pref_theme string parsed as an integer; the default "0" selects the
     * first name.
     */
    String[] themeNames;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The findPreference calls below rely on this resource being loaded first, which is why it
        // is done here in onCreate.
        addPreferencesFromResource(R.xml.settings_preferences);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Set up a listener whenever a key changes
        preferences.registerOnSharedPreferenceChangeListener(this);

        // Get the preference
        accountPreference = findPreference("pref_account_details");
        accountPreference.setOnPreferenceClickListener(this);

        // An anonymous Parse user is offered no account details entry.
        if (ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser())) {
            accountPreference.setVisible(false);
        }

        // Get the themes list
        themeNames = getResources().getStringArray(R.array.theme_name_array);

        // Theme name
        themePreference = (ListPreference) findPreference("pref_theme");

        // Set up summary for theme
        themePreference.setSummary(themeNames[Integer.valueOf(preferences.getString("pref_theme", "0"))]);
    }

    @Override
    public void onDestroy() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {

    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Update the theme summary and apply the chosen theme
        if (key.equals("pref_theme")) {
            // Re-reads the stored value, so a stored "2" shows themeNames[2]; applyTheme then runs
            // with the fragment's context.
            themePreference.setSummary(themeNames[Integer.valueOf(preferences.getString("pref_theme", "0"))]);
            ActivityUtil.applyTheme(getContext());
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == accountPreference) {
            startActivity(new Intent(getContext(), AccountActivity.class));
        }
        // Returning false reports the click as not handled, so default preference handling still
        // runs after AccountActivity is started.
        return false;
    }
}
