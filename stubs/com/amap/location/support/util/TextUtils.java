package com.amap.location.support.util;

/**
 * Stand-in for the location SDK's text helpers: hands on to Android's TextUtils.
 */
public class TextUtils {

    public static boolean isEmpty(CharSequence s) {
        return android.text.TextUtils.isEmpty(s);
    }
}
