package com.amap.location.support;

import android.content.Context;

import com.amap.location.support.handler.HandlerThreadManager;
import com.amap.location.support.nl.NetworkLocator;
import com.amap.location.support.signal.SignalManager;

import com.valdevia.global.AMapAppGlobal;

/**
 * Stand-in for the location SDK's context (com.amap.location.support.AmapContext): hands out the
 * handler, clock, signal and network-locator parts, all backed by Android's services of the
 * application that the app global holds.
 */
public class AmapContext {

    private static final HandlerThreadManager handlerThreadManager = new HandlerThreadManager();
    private static final PlatformStatus platformStatus = new PlatformStatus();
    private static final SignalManager signalManager = new SignalManager();
    private static final NetworkLocator networkLocator = new NetworkLocator();

    public static Context getContext() {
        return AMapAppGlobal.getApplication();
    }

    public static HandlerThreadManager getHandlerThreadManager() {
        return handlerThreadManager;
    }

    public static PlatformStatus getPlatformStatus() {
        return platformStatus;
    }

    public static SignalManager getSignalManager() {
        return signalManager;
    }

    public static NetworkLocator getNetworkLocator() {
        return networkLocator;
    }
}
