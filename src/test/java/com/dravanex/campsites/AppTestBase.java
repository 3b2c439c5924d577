package com.dravanex.campsites;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Filterable;

import com.parse.Parse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app pointed at the services on this machine (build/services.sh), waits that
 * let the main looper run Parse's callbacks, Parse's static state reset between tests, and REST calls to
 * the Parse Server with the master key to set up or read data.
 */
public abstract class AppTestBase {

    protected static final String PARSE = "http://127.0.0.1:1337/parse";
    protected static final String RESERVATION = "http://127.0.0.1:8089";

    /** Points the app at the reservation replacement; no events are left from other tests. */
    @Before
    public void pointAtServices() throws Exception {
        // Clearing EventBus's default instance drops subscribers and sticky events left by earlier
        // tests. The next getDefault builds a new bus.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // commit, not apply, so the URL is written before the screen under test reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_reservation_url", RESERVATION).commit();
    }

    @After
    public void resetParse() throws Exception {
        // Parse keeps static setup between tests. destroy lets the next test initialize it again.
        java.lang.reflect.Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
    }

    /** Runs the main looper until the condition holds, failing after 20 seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 20000 ms. The condition is checked after each idle, so it gets one last
        // try before the failure.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs posted main-thread work, such as Parse callbacks and filter results, on this
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // A 50 ms pause lets background work progress between idles.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs a list's own filter, as its search does, until the list shows the result. */
    protected static void filter(RecyclerView list, String query) {
        boolean[] shown = {false};
        ((Filterable) list.getAdapter()).getFilter().filter(query, count -> shown[0] = true);
        waitFor("filter " + query, () -> shown[0]);
    }

    /** A unique email for a new account. */
    protected static String newEmail() {
        // nanoTime keeps emails distinct across tests that run against the same server.
        return "user" + System.nanoTime() + "@example.com";
    }

    /** Signs up a user through the REST API; returns the user's JSON (objectId, sessionToken). */
    protected static JSONObject signUp(String email, String password) throws Exception {
        return rest("POST", "/users", new JSONObject().put("username", email).put("email", email)
                .put("password", password).toString());
    }

    /** A call to the Parse Server with the master key. */
    protected static JSONObject rest(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(PARSE + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", "campsites");
        connection.setRequestProperty("X-Parse-Master-Key", "campsites-master");
        connection.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Responses of 400 and above are read from the error stream, because getInputStream throws
        // for them. The caller receives the server's error JSON instead.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The "\\A" delimiter reads the whole body as one token. An empty body yields {}.
            return new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
        }
    }
}
