/*
 * Drives the forgot-password screen against the Parse server. A registered email, reached through
 * the login screen's forgot button, gets a reset mail written as a text file holding the reset
 * link. An empty email shows the server's refusal text instead. The reset helper clicks the button
 * and waits until the message view no longer shows its starting hint.
 */
package com.dravanex.campsites.parse;

import com.dravanex.campsites.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest extends AccountScreens {

    /** From the login screen, a reset mail with its link is written for a known email. */
    @Test
    public void resetMailIsWrittenForAKnownEmail() throws Exception {
        String email = newEmail();
        signUp(email, "secret1");
        LoginActivity login = open(LoginActivity.class, null);
        login.binding.btnForgot.performClick();
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        forgot.binding.editEmail.setText(email);
        assertEquals(forgot.getString(R.string.reset_password_sent), reset(forgot));
        File folder = new File("/tmp/campsites-mail");
        // Mail files are matched by names ending in a hyphen, the recipient's address and .txt, so
        // the wait below expects exactly one file for this user.
        FilenameFilter toUser = (dir, name) -> name.endsWith("-" + email + ".txt");
        waitFor("the mail", () -> folder.list(toUser).length == 1);
        String mail = new String(Files.readAllBytes(folder.listFiles(toUser)[0].toPath()), "UTF-8");
        assertTrue(mail, mail.startsWith("To: " + email) && mail.contains("/parse/apps/campsites/request_password_reset?token="));
    }

    /** Parse's refusal is shown in place of the confirmation. */
    @Test
    public void emptyEmailShowsParsesMessage() {
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, null);
        assertEquals("you must provide an email", reset(forgot));
    }

    /** Asks for the reset; returns the message shown in place of the hint. */
    private static String reset(ForgotPasswordActivity forgot) {
        // The hint is read before the click, so the wait ends on any change of text, whether a
        // confirmation or an error.
        String hint = forgot.binding.resetMessage.getText().toString();
        forgot.binding.btnReset.performClick();
        waitFor("reset message", () -> !hint.equals(forgot.binding.resetMessage.getText().toString()));
        return forgot.binding.resetMessage.getText().toString();
    }
}
