package com.amap.location.support.log;

import android.util.Log;

/**
 * Stand-in for the location SDK's log: writes to Android's log.
 */
public class ALLog {

    private static final String TAG = "ALLog";

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(Throwable t) {
        Log.d(TAG, String.valueOf(t), t);
    }
}
