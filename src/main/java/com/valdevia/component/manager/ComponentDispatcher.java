package com.valdevia.component.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.AlcMainHelper;
import unnamed.AppContext;
import unnamed.AppContext2;
import unnamed.PluginLifecycle;
import unnamed.SessionState;

/**
 * The host side of the component framework: the app context the components read and the
 * lifecycle that the host hands on to them.
 */
public class ComponentDispatcher implements AppContext, PluginLifecycle {

    private SessionState sessionState;
    private AppContext2 configSource;
    private Application application;
    private boolean active;

    @Override
    public SessionState getSessionState() {
        return sessionState;
    }

    @Override
    public AppContext2 getConfigSource() {
        return configSource;
    }

    @Override
    public void init(Application app, Class<?> pluginClass, Class<?> hostClass) {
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
