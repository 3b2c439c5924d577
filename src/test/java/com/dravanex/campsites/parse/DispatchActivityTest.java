/*
 * Checks where the app's launcher entry leads. The launcher intent must resolve to
 * DispatchActivity, which sends someone not signed in to login and finishes itself. A signed-in
 * user whose stored first-logon flag is false goes straight to MainActivity instead.
 */
package com.dravanex.campsites.parse;

import android.content.Context;
import android.content.Intent;

import com.dravanex.campsites.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DispatchActivityTest extends AccountScreens {

    /** Issues 2 and 7: the app starts at the dispatch screen, which sends a new user to log in. */
    @Test
    public void appStartsAtDispatchWhichSendsANewUserToLogin() {
        // Limiting the launcher intent to the app's package makes resolveActivity pick this app's
        // entry activity, not that of another installed app.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.dravanex.campsites");
        assertEquals(DispatchActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name);
        DispatchActivity dispatch = open(DispatchActivity.class, launch);
        LoginActivity login = next(dispatch, LoginActivity.class);
        assertTrue(dispatch.isFinishing());
        assertTrue(login.binding.btnLogin.isShown() && login.binding.btnGuest.isShown());
    }

    /** A user whose first logon is done goes straight home. */
    @Test
    public void signedInUserAfterFirstLogonGoesHome() throws Exception {
        signedIn("secret1");
        // commit writes the preference synchronously, so the flag is stored before dispatch opens
        // on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("firstLogon", false).commit();
        next(open(DispatchActivity.class, null), MainActivity.class);
    }
}
