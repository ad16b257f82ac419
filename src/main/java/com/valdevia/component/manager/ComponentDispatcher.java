/*
 * Acts as the host for components: it hands them the application, the config and a session wrapped
 * around whichever activity is on top. The session is built from the top activity that
 * AMapAppGlobal holds, and it is built again when a different activity object takes the top. The
 * application comes from init once that has run, and from AppContextHolder before then. Of the
 * lifecycle calls, only resume, pause and destroy have any effect. They toggle the active flag
 * that isActive reports, and every other callback is accepted and ignored.
 */
package com.valdevia.component.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdevia.global.AMapAppGlobal;

import unnamed.ActionProvider;
import unnamed.ActivityDelegate;
import unnamed.AlcMainHelper;
import unnamed.AppConfig;
import unnamed.AppContextHolder;
import unnamed.AppContext;
import unnamed.AppHost;
import unnamed.PluginLifecycle;
import unnamed.SessionState;
import unnamed.SplashLayerFactory;

/**
 * The host side of the component framework: the app context the components read and the
 * lifecycle that the host hands on to them.
 */
public class ComponentDispatcher implements AppContext, PluginLifecycle, AppHost {

    /**
     * This is the cached session, checked against the current top activity on every read.
     */
    private SessionState sessionState;
    private Application application;
    private ActionProvider actionProvider;
    /**
     * True between onResume and the next onPause or onDestroy, and false before the first resume.
     */
    private boolean active;

    /**
     * The session of the top activity, made again when another activity comes on top.
     */
    @Override
    public synchronized SessionState getSessionState() {
        // This may be null, because AMapAppGlobal holds the activity weakly and holds nothing
        // until one is set.
        Activity top = AMapAppGlobal.getTopActivity();
        // The check compares identity, so calls from the same activity share one delegate. The
        // method is synchronized so that two threads cannot build two delegates for the same
        // change.
        if (sessionState == null || sessionState.getActivity() != top) {
            sessionState = new ActivityDelegate(this, top, SplashLayerFactory.createLayerManager(top, 0), null);
        }
        return sessionState;
    }

    /**
     * The dispatcher is itself the configuration source of the app.
     */
    @Override
    public AppHost getConfigSource() {
        return this;
    }

    @Override
    public Application getApplication() {
        // Falls back to AppContextHolder until init has stored the app, so callers get a context
        // even before init.
        return application != null ? application : AppContextHolder.getContext();
    }

    @Override
    public Context getContext() {
        return getApplication();
    }

    /**
     * Null until a page sets one; no provider comes with the host.
     */
    @Override
    public ActionProvider getActionProvider() {
        return actionProvider;
    }

    @Override
    public AppConfig getConfig() {
        return AppConfig.getInstance();
    }

    @Override
    public void init(Application app, Class<?> pluginClass, Class<?> hostClass) {
        // Only the application is kept; the two class arguments are ignored.
        application = app;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
        active = true;
    }

    @Override
    public void onPause() {
        active = false;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        active = false;
    }

    @Override
    public void dispatchEvent(AlcMainHelper mainAppHolder, String actionId, Bundle params) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onPostCreate() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public boolean isBackgroundAllowed() {
        return false;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }
}
