package com.valdevia.activity;

import android.app.Activity;
import android.os.Bundle;

import com.valdevia.global.AMapAppGlobal;

import unnamed.AppContextHolder;
import unnamed.ComponentRegistrar;

/**
 * The app's main activity: hands the application and itself to the app global and runs the
 * registrars, so that ServiceLocator finds their components.
 */
public class NewMapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AMapAppGlobal.setApplication(getApplication());
        AMapAppGlobal.setNewMapActivity(this);
        AppContextHolder.init(getApplication());
        ComponentRegistrar.registerComponents();
    }
}
