/*
 * Title-cases text in a single pass by changing characters in place.
 */
package com.dravanex.campsites.util;

/**
 * Class StringUtil - String manipulation methods.
 */
public final class StringUtil {

    public static String toTitleCase(String s) {
        if (s == null) {
            return null;
        } else {
            final StringBuilder result = new StringBuilder(s);
            final int len = result.length();
            // While true, the next non-whitespace character is title-cased. Whitespace sets it
            // again, so runs of spaces are kept: "hELLO  wORLD" gives "Hello  World".
            boolean capNext = true;

            for (int i = 0; i < len; i++) {
                char ch = result.charAt(i);
                if (capNext) {
                    if (!Character.isWhitespace(ch)) {
                        capNext = false;
                        result.setCharAt(i, Character.toTitleCase(ch));
                    }
                } else if (Character.isWhitespace(ch)) {
                    capNext = true;
                } else {
                    // Every later letter in a word is lowercased.
                    result.setCharAt(i, Character.toLowerCase(ch));
                }
            }
            return result.toString();
        }
    }

}
