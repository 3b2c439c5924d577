/*
 * Robolectric tests of the settings screen and the behaviour it switches: choosing night mode,
 * asking twice before quitting, and showing the account row only to signed-in users, plus the
 * default back behaviour with the drawer. Each test signs in through the inherited helpers and
 * reaches settings from the home drawer or opens it directly. Rows are found by their visible
 * text: row lays the settings list out at a fixed size so its rows exist, then find walks the view
 * tree for a matching TextView and returns the list row around it. Idling the main looper after a
 * click lets posted work, such as a dialog or a drawer slide, finish before the assertions run.
 */
package com.dravanex.campsites.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravanex.campsites.R;
import com.dravanex.campsites.parse.AccountScreens;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends AccountScreens {

    /** The drawer opens settings, where choosing the dark theme makes the screens opened next dark. */
    @Test
    public void darkThemeChosenInSettingsTakesEffect() throws Exception {
        signedIn("secret1");
        MainActivity main = open(MainActivity.class, null);
        drawer(main, R.id.settings);
        SettingsActivity settings = next(main, SettingsActivity.class);
        row(settings, "Theme").performClick();
        // Runs the click's posted work so the theme dialog is showing before it is read as the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second entry of the dialog's list; the assertions below expect that entry to
        // turn night mode on.
        shadowOf(dialog.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(row(settings, "Dark").isShown());
        // Masking uiMode keeps only the night bits, so a screen opened after the choice must
        // report UI_MODE_NIGHT_YES.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, open(AboutActivity.class, null).getResources()
                .getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    /** With confirm-quit checked in settings, the first back at home only asks for a second one. */
    @Test
    public void confirmQuitMakesBackAskTwice() throws Exception {
        signedIn("secret1");
        MainActivity main = open(MainActivity.class, null);
        drawer(main, R.id.settings);
        row(next(main, SettingsActivity.class), "Confirm quit").performClick();
        // The first back must not finish the home screen but only show the press-again toast.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.exit_press_back_twice_message), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The account row opens the account screen; a guest has no account row. */
    @Test
    public void accountRowOpensTheAccountAndIsHiddenForGuests() throws Exception {
        signedIn("secret1");
        SettingsActivity settings = open(SettingsActivity.class, null);
        row(settings, "Account").performClick();
        assertEquals(AccountActivity.class.getName(), started(settings));
        ParseUser.logOut();
        // Blocks until the anonymous login ends, so the settings screen opened next sees a guest.
        ParseAnonymousUtils.logInInBackground().waitForCompletion();
        assertNull(row(open(SettingsActivity.class, null), "Account"));
    }

    /** Without confirm-quit, back first closes an open drawer, then quits at once. */
    @Test
    public void backClosesTheDrawerThenQuitsAtOnce() throws Exception {
        signedIn("secret1");
        MainActivity main = open(MainActivity.class, null);
        main.binding.drawer.openDrawer(GravityCompat.START);
        slide(main);
        assertTrue(main.binding.drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        slide(main);
        assertFalse(main.isFinishing());
        assertFalse(main.binding.drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // With confirm-quit left off, quitting shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Lets the drawer's slide run to its end (the drawn frame's computeScroll ends it). */
    private static void slide(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.binding.drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the settings list that shows the text (laid out first). */
    private static View row(Activity settings, String text) {
        View list = settings.findViewById(R.id.settings_container);
        // RecyclerView creates its row views only during layout, so without this pass find would
        // see no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return find(list, text, null);
    }

    private static View find(View view, String text, View row) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // Returns the enclosing row, which is null when the text sits outside any
            // RecyclerView; that null lets the search go on as if nothing matched.
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // The first direct child of a RecyclerView on the path becomes the row; once set
                // it is passed down unchanged, so a nested list does not replace it.
                View found = find(child, text, row == null && view instanceof android.support.v7.widget.RecyclerView ? child : row);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
