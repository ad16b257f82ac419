/*
 * Callbacks a host forwards to a plugin. They cover setup through init with the application and
 * the plugin and host classes, activity and component lifecycle steps, and memory and
 * configuration events. They also carry permission and activity results, plus named actions routed
 * by dispatchEvent with a Bundle of parameters.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PluginLifecycle {
    void init(Application app, Class<?> pluginClass, Class<?> hostClass);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void dispatchEvent(AlcMainHelper mainAppHolder, String actionId, Bundle params);

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity, Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onCreate();

    void onPostCreate();

    void onLowMemory();

    void onConfigurationChanged(Configuration newConfig);

    boolean isBackgroundAllowed();

    void onAttach();

    void onTrimMemory(int level);

    void onHide();

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    boolean isActive();

    /**
     * grantResults holds one entry per requested permission, in the same order.
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
