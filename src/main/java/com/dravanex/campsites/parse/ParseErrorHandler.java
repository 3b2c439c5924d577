package com.dravanex.campsites.parse;

import android.content.Context;

import com.dravanex.campsites.util.LogUtils;
import com.parse.ParseException;

/**
 * Reports a failed Parse call. The context may be null, e.g. when a fragment has detached before
 * its callback runs.
 */
public final class ParseErrorHandler {
    private static final String TAG = LogUtils.getTag(ParseErrorHandler.class);

    /**
     * Logs the message together with the exception under this class's tag.
     */
    public static void handle(Context context, String message, ParseException e) {
        LogUtils.logErrorWithThrowable(TAG, message, e);
    }
}
