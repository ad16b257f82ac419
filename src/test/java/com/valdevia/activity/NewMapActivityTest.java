/*
 * Checks that starting the activity under Robolectric publishes it as the app's global and top
 * activity, and registers the core services so the service locator can resolve them.
 */
package com.valdevia.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valdevia.component.manager.ComponentDispatcher;
import com.valdevia.global.AMapAppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppContext;
import unnamed.MainStateService;
import unnamed.MainStateServiceImpl;
import unnamed.PluginLifecycle;
import unnamed.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class NewMapActivityTest {

    @Test
    public void startRegistersTheComponents() {
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();

        // Setup alone makes the activity both the stored main activity and the top activity.
        assertSame(activity, AMapAppGlobal.getNewMapActivity());
        assertSame(activity, AMapAppGlobal.getTopActivity());
        assertSame(activity.getApplication(), AMapAppGlobal.getApplication());

        AppContext appContext = ServiceLocator.getService(AppContext.class);
        PluginLifecycle lifecycle = ServiceLocator.getService(PluginLifecycle.class);
        // The app context service is served by the component dispatcher.
        assertTrue(appContext instanceof ComponentDispatcher);
        // Both are registered cached under one implementation, so they are one instance.
        assertSame(appContext, lifecycle);
        MainStateService state = ServiceLocator.getService(MainStateService.class);
        assertTrue(state instanceof MainStateServiceImpl);
        // Besides getService, the plain get lookup also finds the state service.
        assertNotNull(ServiceLocator.get(MainStateService.class));
    }
}
