// Stand-in for Google Play services' GoogleApiAvailability (play-services-base): the services are
// reported available, and the license text says that they are stood in for.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public String getOpenSourceSoftwareLicenseInfo(Context context) {
        return "Google Play services are replaced by a stand-in in this build; it carries no "
                + "third-party license notices.";
    }
}
