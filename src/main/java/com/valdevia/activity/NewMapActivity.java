/*
 * Serves as the app's host activity. onCreate first stores the application and this activity in
 * the app global, sets up the application context holder and AppExecutors, then runs every
 * registrar, registers the lifecycle tracker and runs the registrars that take the activity.
 * Location permission requests go through requestRuntimePermissions, which keeps one pending
 * callback; onRequestPermissionsResult answers that callback for its own request code and passes
 * every other result to the PermissionRequester service when it is a BaseComponent.
 */
package com.valdevia.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.valdevia.global.AMapAppGlobal;

import unnamed.ActivityComponent;
import unnamed.ActivityLifecycleTracker;
import unnamed.AjxComponentRegistrar;
import unnamed.BaseComponent;
import unnamed.Consumer;
import unnamed.PermissionManager;
import unnamed.PermissionMapper;
import unnamed.PermissionRequester;
import unnamed.ServiceLocator;
import unnamed.AlcComponentRegistrar;
import unnamed.ApmComponentRegistrar;
import unnamed.AppContextHolder;
import unnamed.AppExecutors;
import unnamed.AudioComponentRegistrar;
import unnamed.ComponentRegistrar;
import unnamed.DatabaseServiceRegistry;
import unnamed.FaceComponentBootstrap;
import unnamed.FaceComponentRegistrar;
import unnamed.FaceComponentRegistry;
import unnamed.ImComponentRegistrar;
import unnamed.KeepAliveRegistrar;
import unnamed.LifecycleServiceRegistry;
import unnamed.MapComponentRegistrar;
import unnamed.MediaStoreRegistrar;
import unnamed.NetComponentRegistrar;
import unnamed.PayServiceRegistrar;
import unnamed.PushServiceRegistry;
import unnamed.ServiceRegistry;
import unnamed.ShareComponentRegistrar;
import unnamed.UpgradeComponentBootstrap;

/**
 * The app's main activity: hands the application and itself to the app global and runs the
 * registrars, so that ServiceLocator finds their components.
 */
public class NewMapActivity extends Activity implements ActivityComponent {

    /** Request code of the runtime permissions the map asks for. */
    public static final int RUNTIME_PERMISSIONS_REQUEST = 0x4D41;

    private Consumer<Boolean> runtimePermissionsCallback;
    private boolean mapViewShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The global and the two holders below are set before any registrar runs; the executors
        // LivenessManager returns are read from AppExecutors.
        AMapAppGlobal.setApplication(getApplication());
        AMapAppGlobal.setNewMapActivity(this);
        AppContextHolder.init(getApplication());
        AppExecutors.INSTANCE.init(this);
        ComponentRegistrar.registerComponents();
        AlcComponentRegistrar.registerComponents();
        ApmComponentRegistrar.register();
        DatabaseServiceRegistry.registerServices();
        FaceComponentBootstrap.registerFaceComponents();
        FaceComponentRegistrar.register();
        FaceComponentRegistry.register();
        KeepAliveRegistrar.registerKeepAlive();
        LifecycleServiceRegistry.registerLifecycleService();
        MapComponentRegistrar.register();
        MediaStoreRegistrar.register();
        PayServiceRegistrar.registerPayServices();
        PushServiceRegistry.registerPushService();
        ServiceRegistry.registerServices();
        ShareComponentRegistrar.registerShareComponents();
        UpgradeComponentBootstrap.registerUpgradeComponents();
        getApplication().registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        AjxComponentRegistrar.registerComponents(this);
        NetComponentRegistrar.registerComponents();
        ImComponentRegistrar.registerComponents();
        AudioComponentRegistrar.registerComponents();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /** Shows the map view under the pages; the map component makes it on request. */
    public void showMapView() {
        // Nothing in this class sets the flag back, so isMapViewShown stays true after the first
        // call.
        mapViewShown = true;
    }

    public boolean isMapViewShown() {
        return mapViewShown;
    }

    /** Asks for the location permissions the map needs; the callback hears whether all are granted. */
    public void requestRuntimePermissions(Consumer<Boolean> callback) {
        String[] permissions = PermissionMapper.getPermissions("location");
        // When every permission is already held the callback hears true at once and no request is
        // made.
        if (PermissionManager.getInstance().hasAllPermissions(this, permissions)) {
            callback.accept(true);
            return;
        }
        // Only one callback is kept: a second call before the result arrives replaces the first,
        // which then hears nothing.
        runtimePermissionsCallback = callback;
        requestPermissions(permissions, RUNTIME_PERMISSIONS_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RUNTIME_PERMISSIONS_REQUEST && runtimePermissionsCallback != null) {
            // An empty result array counts as denied; otherwise a single refusal makes it false,
            // e.g. [GRANTED, DENIED] gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            Consumer<Boolean> callback = runtimePermissionsCallback;
            // Cleared before calling, so the callback may start a new request without that
            // request's callback being wiped.
            runtimePermissionsCallback = null;
            callback.accept(granted);
            return;
        }
        // Results of any other request code, or arriving with no pending callback, go to the
        // located permission service, and are dropped when it is not a BaseComponent.
        PermissionRequester requester = ServiceLocator.getService(PermissionRequester.class);
        if (requester instanceof BaseComponent) {
            ((BaseComponent) requester).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
