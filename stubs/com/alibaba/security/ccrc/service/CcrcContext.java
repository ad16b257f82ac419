package com.alibaba.security.ccrc.service;

import android.content.Context;
import android.util.Log;

import com.alibaba.security.ccrc.interfaces.ICcrcConfigProvider;

/**
 * Stand-in for the content-risk SDK's global context: keeps the application context and asks the
 * host's config provider for its config.
 */
public class CcrcContext {

    static volatile Context context;
    static volatile boolean logEnabled;

    public static void init(Context ctx, ICcrcConfigProvider configProvider) {
        context = ctx.getApplicationContext();
        configProvider.requestConfig();
    }

    public static void setLogEnable(boolean enable) {
        logEnabled = enable;
    }

    static void log(String msg) {
        if (logEnabled) {
            Log.d("CcrcContext", msg);
        }
    }
}
