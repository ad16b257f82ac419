package com.amap.location.support.uptunnel;

import android.util.Log;

/**
 * Stand-in for the location SDK's upload tunnel (a remote statistics service): sends nothing,
 * it writes each count and data block to Android's log under the tag "UpTunnel".
 */
public class UpTunnel {

    private static final String TAG = "UpTunnel";

    public static void addCount(int id) {
        Log.i(TAG, "count " + id);
    }

    public static void reportBlockData(int id, byte[] data) {
        Log.i(TAG, "block " + id + " " + new String(data));
    }
}
