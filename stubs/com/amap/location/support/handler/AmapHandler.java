package com.amap.location.support.handler;

import android.os.Handler;

/**
 * Stand-in for the location SDK's handler: hands on to an Android Handler on the given looper.
 */
public class AmapHandler {

    private final AmapLooper looper;
    private final Handler handler;

    public AmapHandler(AmapLooper looper, Handler.Callback callback) {
        this.looper = looper;
        this.handler = new Handler(looper.getLooper(), callback);
    }

    public AmapLooper getLooper() {
        return looper;
    }

    public boolean post(Runnable r) {
        return handler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }
}
