/*
 * Shows a fixed layout whose button opens the system internal-storage settings; nothing here
 * measures storage or closes the screen.
 */
package com.valdevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.valdevia.map.R;

/**
 * Tells the user the device's storage is too low for the app, with a way to the storage settings.
 */
public class DataFreeLowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_free_low);
        // The settings screen opens on top of this activity, so going back returns here.
        findViewById(R.id.btn_free_space).setOnClickListener(v ->
                startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS)));
    }
}
