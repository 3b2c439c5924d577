/*
 * Shows a progress dialog and builds an alert with the open-source license text from Google Play
 * services away from the main thread. It then shows the alert on the UI thread. The progress
 * dialog is closed only when the alert appears, so one dialog or the other stays on screen the
 * whole time.
 */
package com.dravanex.campsites.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.common.GoogleApiAvailability;
import com.dravanex.campsites.R;

public final class LegalNoticesTask extends AsyncTask {

    /**
     * Shown in the constructor, so the task must be created on the UI thread with a live activity.
     */
    ProgressDialog progressDialog;
    private Activity activity;

    public LegalNoticesTask(Activity activity) {
        this.activity = activity;
        this.progressDialog = ProgressDialog.show(activity, "", "Please wait...", true);
    }


    @Override
    protected final Object doInBackground(final Object[] params) {
        // The license text is fetched in the background. The builder is returned as the task
        // result for onPostExecute to create and show.
        final String licenseInfo = GoogleApiAvailability.getInstance().getOpenSourceSoftwareLicenseInfo(activity);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity,
                R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setMessage(licenseInfo).setCancelable(true).setPositiveButton("Close",
                new DialogInterface.OnClickListener() {
                    public final void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                });
        return alertDialogBuilder;
    }


    @Override
    protected final void onPostExecute(final Object result) {
        final AlertDialog.Builder builder = (AlertDialog.Builder) result;
        // onPostExecute already runs on the UI thread, so runOnUiThread runs the block at once.
        activity.runOnUiThread(new Runnable() {
            public final void run() {
                final AlertDialog alert = builder.create();
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override public void onShow(DialogInterface dialog) {
                        // Closing the progress dialog here and not before show() leaves no gap
                        // with no dialog on screen.
                        progressDialog.dismiss();
                    }
                });
                alert.show();
            }
        });
    }
}
