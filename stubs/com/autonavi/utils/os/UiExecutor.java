package com.autonavi.utils.os;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMAP utils' UI-thread executor: posts to Android's main looper.
 */
public class UiExecutor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }
}
