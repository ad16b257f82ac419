package com.amap.location.support.handler;

import android.os.Handler;

/**
 * Stand-in for the location SDK's handler-thread manager: makes handlers on a given looper.
 */
public class HandlerThreadManager {

    public AmapHandler createHandler(AmapLooper looper, Handler.Callback callback) {
        return new AmapHandler(looper, callback);
    }
}
