/*
 * Signs up and logs in a new user over REST. It then reads every activity declared in the package
 * manifest and builds each one with the same intent, which carries the extras any of these screens
 * reads. Each screen is driven to resumed and waited on until no visible progress bar remains. It
 * is then checked for the RESUMED state and torn down before the next.
 */
package com.dravanex.campsites;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Every screen of the manifest opens, its resources all found, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest extends AppTestBase {

    @Test
    public void everyActivityOfTheManifestReachesResumed() throws Exception {
        String email = newEmail();
        signUp(email, "secret1");
        ParseUser.logIn(email, "secret1");
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.dravanex.campsites", PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // Each intent carries the extras for every screen; a screen that reads none of them is
            // unaffected.
            Intent intent = new Intent().setClassName("com.dravanex.campsites", info.name)
                    .putExtra("contractCode", "CA").putExtra("parkId", "120001")
                    .putExtra("facilityName", "PINE LAKE CAMPGROUND")
                    .putExtra("contractId", "CA").putExtra("facilityId", "120001")
                    .putStringArrayListExtra("imageurls", new ArrayList<>(Arrays.asList("/webphotos/CA/pid120001/0/540x360.jpg")))
                    .putExtra("imageTag", "/webphotos/CA/pid120001/0/540x360.jpg");
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(info.name).asSubclass(Activity.class), intent).setup();
            View root = controller.get().getWindow().getDecorView();
            // Parse callbacks arrive through the main looper, which waitFor runs; a screen whose
            // progress bar never hides fails after the 20-second limit.
            waitFor(info.name + " loaded", () -> !loading(root));
            // The class name is the failure message, so a failure names the screen that did not
            // reach RESUMED.
            assertEquals(info.name, Lifecycle.State.RESUMED,
                    ((AppCompatActivity) controller.get()).getLifecycle().getCurrentState());
            // Each screen is destroyed before the next is built, so only one is alive at a time.
            controller.pause().stop().destroy();
        }
    }

    /** Whether a progress bar still shows (the screen still waits for its data). */
    private static boolean loading(View view) {
        // Searches depth first; isShown needs the bar and all its ancestors visible, so a bar
        // inside a hidden group does not count.
        if (view instanceof ProgressBar && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loading(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
