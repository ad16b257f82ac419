package com.alibaba.mtl.log.d;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the mtl analytics SDK's delayed poster: runs tasks on the main looper after a
 * delay, each under an id that cancels it.
 */
public class s {

    private static final s INSTANCE = new s();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static s a_7() {
        return INSTANCE;
    }

    /** Posts task under id, to run after delayMillis. */
    public void a(int id, Runnable task, long delayMillis) {
        Message message = Message.obtain(handler, task);
        message.what = id;
        handler.sendMessageDelayed(message, delayMillis);
    }

    /** Cancels the tasks waiting under id. */
    public void f(int id) {
        handler.removeMessages(id);
    }
}
