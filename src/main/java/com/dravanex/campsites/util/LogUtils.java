/*
 * Builds prefixed log tags that fit Android's 23-character limit and logs warnings and errors only
 * while the shared flag is on.
 */
package com.dravanex.campsites.util;

import android.util.Log;

public final class LogUtils {

    /**
     * Public and mutable. Setting it to false silences all three log methods.
     */
    public static boolean enabled = true;
	private static final String LOG_PREFIX = "campsites_";
	private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
	private static final int MAX_LOG_TAG_LENGTH = 23;

	public static String getTag(final Class clazz) {
		final String simpleName = clazz.getSimpleName();
		// The prefix uses 10 characters, so names longer than 13 are cut to 12. For example,
		// "ConnectionUtil" gives "campsites_ConnectionUt".
		return simpleName.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH ? LOG_PREFIX
				+ simpleName.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1) : LOG_PREFIX + simpleName;
	}

	public static void warn(final String tag, final String message) {
		if(enabled) {
			Log.w(tag, message);
		}
	}

	public static void logError(final String tag, final String message) {
        if(enabled) {
            Log.e(tag, message);
        }
    }

	public static void logErrorWithThrowable(final String tag, final String message, final Throwable e) {
        if(enabled) {
            Log.e(tag, message, e);
        }
    }

}
