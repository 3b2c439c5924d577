package com.dravanex.campsites.parse;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import com.dravanex.campsites.AppTestBase;
import com.dravanex.campsites.R;
import com.parse.ParseUser;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the account, home, settings and about tests share: screens opened as the app starts them (and closed
 * after the test, so their EventBus subscriptions end with it), the screen an action starts, toolbar menu
 * clicks, and a new signed-in user.
 */
public abstract class AccountScreens extends AppTestBase {

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        // Screens are destroyed newest first, the way a back stack unwinds.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
    }

    /** Opens a screen with the intent, to the resumed state. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Kept so closeScreens ends it after the test.
        screens.add(controller);
        return controller.get();
    }

    /** Waits for the activity to start a screen; returns that screen's class name. */
    protected static String started(Activity from) {
        // peek leaves the intent in place, so next can still take it afterwards.
        waitFor("a screen started", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).peekNextStartedActivity().getComponent().getClassName();
    }

    /** Waits for the screen the activity starts, checks its class and opens it. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        assertEquals(type.getName(), started(from));
        // Taking the intent consumes it, so a later started call sees only screens started after
        // this one.
        return open(type, shadowOf(from).getNextStartedActivity());
    }

    /** The toolbar menu of the screen. */
    protected static Menu menu(Activity activity) {
        // The screen must have a Toolbar with the id toolbar.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** Chooses an item of the home screen's drawer, and lets the drawer's delayed action run. */
    protected static void drawer(Activity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(itemId, 0);
        // Advances the clock 200 ms, so the drawer's delayed action runs before this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The text a TextView of the screen shows. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs up a new user and signs in as it; returns the email. */
    protected static String signedIn(String password) throws Exception {
        String email = newEmail();
        signUp(email, password);
        // logIn blocks until done and leaves this user as the current one.
        ParseUser.logIn(email, password);
        return email;
    }
}
