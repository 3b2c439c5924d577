/*
 * Reports whether an active network exists and is connected, without regard to its type or speed.
 */
package com.dravanex.campsites.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

	public static boolean isNetworkAvailable(final Context context) {
		final ConnectivityManager connectivityManager = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		if (null == connectivityManager) {
			return false;
		}
		final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A missing service or missing network info both count as offline.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
