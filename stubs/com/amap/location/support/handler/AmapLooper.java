package com.amap.location.support.handler;

import android.os.Looper;

/**
 * Stand-in for the location SDK's looper: wraps an Android Looper.
 */
public class AmapLooper {

    private final Looper looper;

    public AmapLooper(Looper looper) {
        this.looper = looper;
    }

    public Looper getLooper() {
        return looper;
    }
}
