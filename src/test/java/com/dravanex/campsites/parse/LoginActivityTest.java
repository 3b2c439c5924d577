/*
 * Exercises the login screen against the Parse server: registering from the login menu, signing
 * out and back in, refusing a wrong password, and entering as an anonymous guest who later
 * registers. Each test checks the UI (texts, menu items, toasts) and also the server, through REST
 * queries or ParseUser.getCurrentUser. The register helper goes from login to the register form to
 * home, and the first and third tests both use it.
 */
package com.dravanex.campsites.parse;

import android.view.View;

import com.dravanex.campsites.R;
import com.dravanex.campsites.ui.AccountActivity;
import com.dravanex.campsites.ui.MainActivity;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AccountScreens {

    /** A new user registers, logs out and logs in again. */
    @Test
    public void newUserRegistersLogsOutAndLogsInAgain() throws Exception {
        String email = newEmail();
        MainActivity main = register(open(LoginActivity.class, null), email);
        // The where clause is JSON and must be URL-encoded for the query string; the first match's
        // username must equal the email, because only an email is typed into the register form.
        JSONArray users = rest("GET", "/users?where=" + URLEncoder.encode("{\"email\":\"" + email + "\"}", "UTF-8"),
                null).getJSONArray("results");
        assertEquals(email, users.getJSONObject(0).getString("username"));
        assertEquals(email.split("@")[0], text(main, R.id.username));
        assertFalse(menu(main).findItem(R.id.menu_sign_in).isVisible());

        menu(main).performIdentifierAction(R.id.menu_sign_out, 0);
        LoginActivity login = next(main, LoginActivity.class);
        // Signing out may finish after the login screen opens, so the test waits for the current
        // user to clear before typing credentials.
        waitFor("signed out", () -> ParseUser.getCurrentUser() == null);
        login.binding.editUsername.setText(email);
        login.binding.editPassword.setText("secret1");
        login.binding.btnLogin.performClick();
        next(login, MainActivity.class);
        assertEquals(email, ParseUser.getCurrentUser().getEmail());
    }

    /** A wrong password is refused with Parse's message, and nobody is signed in. */
    @Test
    public void wrongPasswordIsRefusedWithParsesMessage() throws Exception {
        String email = newEmail();
        signUp(email, "secret1");
        LoginActivity login = open(LoginActivity.class, null);
        login.binding.editUsername.setText(email);
        login.binding.editPassword.setText("wrong");
        login.binding.btnLogin.performClick();
        // The toast appears only once the login call answers, so the test waits for any toast
        // before comparing its text.
        waitFor("error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username/password.", ShadowToast.getTextOfLatestToast());
        // A null next started activity means login never moved on to home.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(ParseUser.getCurrentUser());
    }

    /**
     * A guest gets in without an account (no favorites, no password to change, sign in offered),
     * then signs in from home: dispatch sends the guest session to login, and registering there turns the
     * guest into the new account.
     */
    @Test
    public void guestGetsInWithoutAccountThenSignsUpKeepingTheGuestUser() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        login.binding.btnGuest.performClick();
        MainActivity main = next(login, MainActivity.class);
        // The guest's object id is kept so the test can show below that registering reuses this
        // user rather than creating another.
        String guestId = ParseUser.getCurrentUser().getObjectId();
        assertTrue(ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser()));
        assertEquals("Camping Enthusiast", text(main, R.id.email));
        assertFalse(menu(main).findItem(R.id.menu_sign_out).isVisible());
        assertEquals(View.GONE, main.findViewById(R.id.ll_favorite_campgrounds).getVisibility());
        assertEquals(View.GONE, open(AccountActivity.class, null).findViewById(R.id.btn_change_password)
                .getVisibility());

        // Signing in from home finishes home and goes through dispatch, which sends the anonymous
        // session on to login.
        menu(main).performIdentifierAction(R.id.menu_sign_in, 0);
        assertTrue(main.isFinishing());
        login = next(next(main, DispatchActivity.class), LoginActivity.class);
        String email = newEmail();
        register(login, email);
        // The same id and no anonymous link mean the guest user was upgraded in place; the server
        // record under that id now holds the new email.
        assertEquals(guestId, ParseUser.getCurrentUser().getObjectId());
        assertFalse(ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser()));
        assertEquals(email, rest("GET", "/users/" + guestId, null).getString("email"));
    }

    /** Registers from the login screen's menu; returns the home screen it opens. */
    private MainActivity register(LoginActivity login, String email) {
        menu(login).performIdentifierAction(R.id.menu_register, 0);
        RegisterActivity register = next(login, RegisterActivity.class);
        register.binding.editEmail.setText(email);
        register.binding.editPassword.setText("secret1");
        register.binding.btnRegister.performClick();
        return next(register, MainActivity.class);
    }
}
