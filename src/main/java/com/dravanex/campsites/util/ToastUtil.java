/*
 * Shows a short toast, doing nothing when the context is null.
 */
package com.dravanex.campsites.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Class ToastUtil - show a toast.
 */
public final class ToastUtil {

    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
