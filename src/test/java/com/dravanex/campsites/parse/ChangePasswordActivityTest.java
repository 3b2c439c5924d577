/*
 * Drives the change-password screen against the Parse Server. One test reaches it through the
 * drawer header and the account screen and checks that the new password signs in. The other gives
 * a wrong old password and checks that the old one still works. Both fill the screen's binding
 * fields and wait for its message text to change.
 */
package com.dravanex.campsites.parse;

import android.support.design.widget.NavigationView;

import com.dravanex.campsites.R;
import com.dravanex.campsites.ui.AccountActivity;
import com.dravanex.campsites.ui.MainActivity;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest extends AccountScreens {

    /** The drawer header opens the account, whose password is changed; the new one works. */
    @Test
    public void accountChangesPasswordAndTheNewOneWorks() throws Exception {
        String email = signedIn("secret1");
        MainActivity main = open(MainActivity.class, null);
        ((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0).performClick();
        // The header click should start the account screen; next checks the started class and
        // opens it.
        AccountActivity account = next(main, AccountActivity.class);
        assertEquals(email, text(account, R.id.account_email));
        account.findViewById(R.id.btn_change_password).performClick();
        ChangePasswordActivity change = next(account, ChangePasswordActivity.class);
        assertEquals(change.getString(R.string.change_password_done), changePassword(change, "secret1"));
        // fetch fails if the session has ended, so this checks that the change left the user
        // signed in.
        ParseUser.getCurrentUser().fetch(); // still signed in
        ParseUser.logOut();
        assertEquals(email, ParseUser.logIn(email, "secret2").getEmail());
    }

    /** A wrong old password shows Parse's message and leaves the password as it was. */
    @Test
    public void wrongOldPasswordShowsParsesMessageAndKeepsThePassword() throws Exception {
        String email = signedIn("secret1");
        ChangePasswordActivity change = open(ChangePasswordActivity.class, null);
        assertEquals("Invalid username/password.", changePassword(change, "wrong"));
        assertEquals(email, ParseUser.logIn(email, "secret1").getEmail());
    }

    /** Asks for the change from the old password to "secret2"; returns the message shown. */
    private static String changePassword(ChangePasswordActivity change, String oldPassword) {
        change.binding.editOldPassword.setText(oldPassword);
        change.binding.editNewPassword.setText("secret2");
        // The text shown before the click is kept, so the wait ends on any new message, success or
        // error.
        String hint = change.binding.changeMessage.getText().toString();
        change.binding.btnChange.performClick();
        // The wait does not assume which message appears; each caller compares the returned text
        // with the one it expects.
        waitFor("change message", () -> !hint.equals(change.binding.changeMessage.getText().toString()));
        return change.binding.changeMessage.getText().toString();
    }
}
