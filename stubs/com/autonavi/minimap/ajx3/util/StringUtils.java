package com.autonavi.minimap.ajx3.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Stand-in for the AJX engine's string helpers: colours are parsed by Android's Color.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** 0 (transparent) when the text is no colour. */
    public static int parseColor(String color) {
        return parseColor(color, 0);
    }

    public static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
