/*
 * Finds plugin classes marked with PluginAnnotation, creates the usable ones, and then passes each
 * app and activity lifecycle event on to every kept plugin, in the order they were added. Call
 * discoverPlugins (or reloadPlugins) before initPlugins, because initPlugins only walks
 * pluginClasses. The field currentActivity ties the activity events together: onActivityCreate
 * sets it, the start, pause, leave, stop, detach and destroy events are forwarded only for that
 * same Activity instance, and destroy clears it. onActivityResult and onNewIntent skip this check
 * and always reach every plugin.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import java.util.List;
import java.util.Vector;

/**
 * Activity Lifecycle Action Assembly
 */
public final class ActivityLifecycleDispatcher {
    /**
     * Compared by reference with each incoming activity. It is null before the first create and
     * again after the matching destroy.
     */
    public Activity currentActivity;

    /**
     * Filled by discoverPlugins with Vector.add, which does not remove repeats, so calling it
     * twice without clearing lists each class twice.
     */
    public Vector<Class<LifecyclePlugin>> pluginClasses = new Vector<Class<LifecyclePlugin>>();

    /**
     * Only initPlugins adds to this list, and it never clears it first.
     */
    public Vector<LifecyclePlugin> plugins = new Vector<LifecyclePlugin>();

    public ActivityLifecycleDispatcher() {
    }

    public static ActivityLifecycleDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Clearing first keeps rediscovery from listing classes twice. Plugins that were already
     * created and kept in plugins are left as they are.
     */
    public final void reloadPlugins() {
        pluginClasses.clear();
        discoverPlugins();
    }

    @SuppressWarnings("unchecked")
    public final void discoverPlugins() {
        List<Class<?>> list = ClassFinder.find(PluginAnnotation.class).getClasses();
        // A null result means nothing was found. Annotated classes that do not implement
        // LifecyclePlugin are skipped.
        if (list != null) {
            for (Class<?> cls : list) {
                if (LifecyclePlugin.class.isAssignableFrom(cls)) {
                    pluginClasses.add((Class<LifecyclePlugin>) cls);
                }
            }
        }
    }

    public final void initPlugins() {
        // Read once per call. When it is false, only PreloadPlugin subtypes are created.
        boolean startUp = FeatureFlags.isEnabled();
        for (Class<LifecyclePlugin> pluginClass : pluginClasses) {
            try {
                if (startUp || PreloadPlugin.class.isAssignableFrom(pluginClass)) {
                    // newInstance needs an accessible no-argument constructor. Any Throwable from
                    // creation, onCreate or onAttach is logged for that class only, and the loop
                    // moves on to the next class.
                    LifecyclePlugin plugin = pluginClass.newInstance();
                    SystemClock.elapsedRealtime();
                    plugin.onCreate();
                    plugin.onAttach();
                    // A plugin that reports itself disabled is dropped, but its onCreate and
                    // onAttach have already run.
                    if (plugin.isEnabled()) {
                        plugins.add(plugin);
                    }
                }
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }

        }
    }

    public final void onAppCreate() {
        for (LifecyclePlugin plugin : plugins) {
            SystemClock.currentThreadTimeMillis();
            plugin.onAppCreate();
        }
    }

    public final void onAppForeground() {
        for (LifecyclePlugin plugin : plugins) {
            SystemClock.currentThreadTimeMillis();
            plugin.onAppForeground();
        }
    }

    public final void onAppResume() {
        for (LifecyclePlugin plugin : plugins) {
            SystemClock.currentThreadTimeMillis();
            plugin.onAppResume();
        }
    }

    public final void onAppBackground() {
        for (LifecyclePlugin plugin : plugins) {
            SystemClock.currentThreadTimeMillis();
            plugin.onAppBackground();
        }
    }

    public final void onActivityCreate(Activity target) {
        // Set before the fan-out. A later create replaces it, so the filtered events for the
        // earlier activity are then ignored.
        currentActivity = target;
        for (LifecyclePlugin plugin : plugins) {
            SystemClock.currentThreadTimeMillis();
            plugin.onActivityCreated();
        }
    }

    public final void onActivityStart(Activity target) {
        // Reference check. If currentActivity is null, a null target still passes, so the event is
        // forwarded.
        if (currentActivity != target) {
            return;
        }
        for (LifecyclePlugin plugin : plugins) {
            SystemClock.currentThreadTimeMillis();
            plugin.onActivityStart();
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (LifecyclePlugin plugin : plugins) {
            SystemClock.currentThreadTimeMillis();
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void onNewIntent(Intent intent) {
        for (LifecyclePlugin plugin : plugins) {
            SystemClock.currentThreadTimeMillis();
            plugin.onNewIntent(intent);
        }
    }

    public final void onActivityPause(Activity target) {
        if (currentActivity != target) {
            return;
        }
        for (LifecyclePlugin plugin : plugins) {
            SystemClock.currentThreadTimeMillis();
            plugin.onPause();
        }
    }

    public final void onActivityLeave(Activity target) {
        if (currentActivity != target) {
            return;
        }
        for (LifecyclePlugin plugin : plugins) {
            SystemClock.currentThreadTimeMillis();
            plugin.onLeave();
        }
    }

    public final void onActivityStop(Activity target) {
        if (currentActivity != target) {
            return;
        }
        for (LifecyclePlugin plugin : plugins) {
            SystemClock.currentThreadTimeMillis();
            plugin.onStop();
        }
    }

    public final void onActivityDetach(Activity target) {
        if (currentActivity != target) {
            return;
        }
        for (LifecyclePlugin plugin : plugins) {
            SystemClock.currentThreadTimeMillis();
            plugin.onDetach();
        }
    }

    public void onActivityDestroy(Activity target) {
        if (currentActivity != target) {
            return;
        }
        for (LifecyclePlugin plugin : plugins) {
            SystemClock.currentThreadTimeMillis();
            plugin.onDestroy();
        }

        // Cleared only after the plugins have seen onDestroy. Filtered events with a non-null
        // target are dropped until the next create.
        currentActivity = null;
    }

    public static class InstanceHolder {
        /**
         * Created when the holder class is first initialized. getInstance always returns this same
         * object.
         */
        public static ActivityLifecycleDispatcher INSTANCE = new ActivityLifecycleDispatcher();

        public static ActivityLifecycleDispatcher getInstance() {
            return INSTANCE;
        }
    }
}
