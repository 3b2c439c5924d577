/*
 * Checks the about screen reached from the home drawer. Its legal-notices button first shows a
 * progress dialog, then replaces it with an alert whose message equals the open-source licence
 * text that Google Play services reports for the about activity.
 */
package com.dravanex.campsites.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dravanex.campsites.R;
import com.dravanex.campsites.parse.AccountScreens;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends AccountScreens {

    /** The drawer opens about, whose button shows the licences in a dialog once they are built. */
    @Test
    public void aboutShowsTheLicences() throws Exception {
        signedIn("secret1");
        MainActivity main = open(MainActivity.class, null);
        drawer(main, R.id.about);
        AboutActivity about = next(main, AboutActivity.class);
        about.findViewById(R.id.btn_legal_notices).performClick();
        // The progress dialog is captured right after the click, while the licences are still
        // being built, so the test can later check that it closed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // The alert appears only once the licences are ready, so the test waits until the latest
        // dialog is an AlertDialog.
        waitFor("licences", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog licences = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(licences.isShowing());
        assertFalse(progress.isShowing());
        assertEquals(GoogleApiAvailability.getInstance().getOpenSourceSoftwareLicenseInfo(about),
                ((TextView) licences.findViewById(android.R.id.message)).getText().toString());
    }
}
