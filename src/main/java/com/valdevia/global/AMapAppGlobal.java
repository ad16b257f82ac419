/*
 * Static holder for the application and the main map activity, which any code can read without a
 * context. The activities are held through weak references, so keeping them here does not stop
 * them from being garbage collected, and readers get null once that happens.
 */
package com.valdevia.global;

import android.app.Activity;
import android.app.Application;

import com.valdevia.activity.NewMapActivity;

import java.lang.ref.WeakReference;

/**
 * Holds the application and the activities that the start hands over.
 */
public class AMapAppGlobal {

    private static Application application;
    private static WeakReference<NewMapActivity> newMapActivity = new WeakReference<>(null);
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Setting the map activity also makes it the top activity, and nothing else in this class
     * changes the top activity.
     */
    public static void setNewMapActivity(NewMapActivity activity) {
        newMapActivity = new WeakReference<>(activity);
        topActivity = new WeakReference<>(activity);
    }

    public static NewMapActivity getNewMapActivity() {
        return newMapActivity.get();
    }

    public static Activity getTopActivity() {
        return topActivity.get();
    }
}
