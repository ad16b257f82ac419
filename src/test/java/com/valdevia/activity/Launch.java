/*
 * Smoke run that starts the activity under Robolectric, then prints, for every interface in the
 * component registry, the implementation class the service locator returns. It asserts nothing.
 */
package com.valdevia.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import unnamed.ChannelKey;
import unnamed.ComponentRegistry;
import unnamed.ServiceLocator;

/**
 * The start: launches NewMapActivity under Robolectric and prints what it registered.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        Robolectric.buildActivity(NewMapActivity.class).setup();
        // Only interfaces that appear as registry keys are printed.
        for (Map.Entry<Class<?>, List<ChannelKey>> entry : ComponentRegistry.keys.entrySet()) {
            // A null lookup result is printed as null instead of failing the run.
            Object service = ServiceLocator.getService(entry.getKey());
            System.out.println(entry.getKey().getName() + " -> "
                    + (service == null ? "null" : service.getClass().getName()));
        }
    }
}
