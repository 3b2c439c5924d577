/*
 * Static helpers that look at device and network state and render server text into views.
 * isFastConnection reads the active network's type and subtype. getReservationUrl lets a saved
 * setting override a bundled resource. setHtmlText sends each string down one of three paths:
 * render it as HTML once, decode its entities and then render the result, or show it as plain
 * text.
 */
package com.dravanex.campsites.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.dravanex.campsites.R;

import java.util.regex.Pattern;

public class ConnectionUtil {
    public static final String TAG = LogUtils.getTag(ConnectionUtil.class);

    // Matches '&' followed by a single non-whitespace character and ';'
    private static final Pattern ENTITY_PATTERN = Pattern.compile(".*&\\S;.*");
    /**
     * setHtmlText checks the four patterns below in this order, and only once both the raw-markup
     * test and the entity test have failed; any match leads to the same two-pass decode.
     */
    private static final Pattern AMP_PATTERN = Pattern.compile("(&amp;)");
    private static final Pattern APOS_PATTERN = Pattern.compile("(&apos;)");
    private static final Pattern LT_PATTERN = Pattern.compile("(&lt;)");
    private static final Pattern GT_PATTERN = Pattern.compile("(&gt;)");

    /**
     * The resource is chosen by screen-size qualifiers, so the result depends on which resource
     * set the device loads; any value other than these two counts as not a tablet.
     */
    public static boolean isTablet(Context context) {
        String screenSize = context.getResources().getString(R.string.screen_size);
        return screenSize.equals("sw600dp") || screenSize.equals("sw720dp");
    }

    /**
     * True when connected over Wi-Fi, Ethernet or WiMAX, or over a mobile network faster than 2G.
     */
    public static boolean isFastConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Wi-Fi, Ethernet and WiMAX always count as fast. Any other non-mobile type, such as
        // Bluetooth, falls to the default and counts as slow.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
            case ConnectivityManager.TYPE_WIMAX:
                return true;
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    // Only the listed subtypes are slow; LTE, for example, falls through to the
                    // default case and returns true. An unknown subtype also counts as slow.
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        return false;
                    default:
                        return true;
                }
            default:
                return false;
        }
    }

    /**
     * Base address of the reservation service, from the "pref_reservation_url" setting.
     */
    public static String getReservationUrl(Context context) {
        // The resource string is used only while the setting has never been saved.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_reservation_url", context.getString(R.string.reservation_url));
    }

    /**
     * Null or empty text clears the view. Text with neither markup nor any of the four entities is
     * set unchanged.
     */
    public static void setHtmlText(TextView textView, String text) {
        if (text == null || text.length() == 0) {
            textView.setText("");
        } else if ((text.contains("<") && text.contains(">")) || ENTITY_PATTERN.matcher(text).find()) {
            textView.setText(Html.fromHtml(text));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (AMP_PATTERN.matcher(text).find()) {
            // This only runs when no raw tag was found. The first pass decodes the entities and
            // the second renders the result, so "&lt;b&gt;x&lt;/b&gt;" gives "<b>x</b>", which
            // shows a bold x.
            textView.setText(Html.fromHtml(Html.fromHtml(text).toString()));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (APOS_PATTERN.matcher(text).find()) {
            // Same two-pass decode as the "&amp;" case; for example "it&apos;s" is shown as it's.
            textView.setText(Html.fromHtml(Html.fromHtml(text).toString()));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (LT_PATTERN.matcher(text).find()) {
            textView.setText(Html.fromHtml(Html.fromHtml(text).toString()));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (GT_PATTERN.matcher(text).find()) {
            textView.setText(Html.fromHtml(Html.fromHtml(text).toString()));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setText(text);
        }
    }
}
