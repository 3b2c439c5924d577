package com.dravanex.campsites.parse;

import android.content.Intent;

import com.dravanex.campsites.AppTestBase;
import com.dravanex.campsites.ui.MainActivity;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest extends AppTestBase {
    @Test
    public void guest() {

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.btnGuest.performClick();
        waitFor("guest login", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ParseAnonymousUtils.isLinked(ParseUser.getCurrentUser()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor("x", () -> true);
    }
    @Test
    public void guest2() {
        guest();
    }
}
