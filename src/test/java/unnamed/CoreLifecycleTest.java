package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.valdevia.activity.NewMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Foreground tracking, lifecycle listeners, lifecycle plugins, activity events and
 * app-state events, and the init gate.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreLifecycleTest {

    static final List<String> EVENTS = new ArrayList<>();

    static class Recording implements ForegroundListener {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
            EVENTS.add("resumed");
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onForeground() {
            EVENTS.add("foreground");
        }

        public void onBackground() {
            EVENTS.add("background");
        }
    }

    @Test
    public void trackerReportsForegroundAndBackgroundAfterOneSecond() {
        ActivityLifecycleTracker.instance = null;
        EVENTS.clear();
        ActivityController<NewMapActivity> controller = Robolectric.buildActivity(NewMapActivity.class).create();
        ActivityLifecycleTracker.getInstance().addListener(new Recording());

        controller.start().resume();
        assertEquals(List.of("foreground", "resumed"), EVENTS);
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // A new start within the second cancels the pending background.
        controller.restart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("foreground", "resumed"), EVENTS);

        controller.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(2, EVENTS.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("foreground", "resumed", "background"), EVENTS);
    }

    static class StartPauseListener implements ActivityLifecycle.StartListener, ActivityLifecycle.PauseListener {
        public void onCreate(Class<?> cls) {
            EVENTS.add("create " + cls.getSimpleName());
        }

        public void onStart(Class<?> cls) {
            EVENTS.add("start " + cls.getSimpleName());
        }

        public void onResume(Class<?> cls) {
            EVENTS.add("resume");
        }

        public void onPause(Class<?> cls) {
            EVENTS.add("pause");
        }

        public void onBackground(Class<?> cls) {
            EVENTS.add("background");
        }
    }

    @Test
    public void managerNotifiesListenersAndKeepsTheForegroundFlag() {
        EVENTS.clear();
        StartPauseListener listener = new StartPauseListener();
        SdkFacade.addListener(listener);
        ActivityLifecycle lifecycle = SdkFacade.getLifecycle();

        lifecycle.notifyCreate(NewMapActivity.class);
        lifecycle.notifyStart(NewMapActivity.class);
        lifecycle.notifyResume(NewMapActivity.class);
        assertTrue(lifecycle.isForeground());
        lifecycle.notifyPause(NewMapActivity.class);
        assertFalse(lifecycle.isForeground());
        // A listener that is both Start and Pause listener is kept as a StartListener only.
        assertEquals(List.of("create NewMapActivity", "start NewMapActivity"), EVENTS);

        SdkFacade.removeListener(listener);
        lifecycle.notifyStart(NewMapActivity.class);
        assertEquals(2, EVENTS.size());
    }

    @PluginAnnotation
    public static class RecordingPlugin implements LifecyclePlugin {
        public void onAppCreate() {
            EVENTS.add("plugin app create");
        }

        public void onActivityStart() {
            EVENTS.add("plugin start");
        }

        public void onStop() {
            EVENTS.add("plugin stop");
        }
    }

    @PluginAnnotation
    public static class PreloadRecordingPlugin implements PreloadPlugin {
        public void onAppCreate() {
            EVENTS.add("preload app create");
        }
    }

    @Test
    public void dispatcherLoadsAnnotatedPluginsAndFiltersByActivity() {
        EVENTS.clear();
        ActivityLifecycleDispatcher dispatcher = new ActivityLifecycleDispatcher();
        dispatcher.discoverPlugins();
        // A reload finds the same classes: each plugin still loads once.
        dispatcher.reloadPlugins();
        FeatureFlags.enabled = false;
        dispatcher.initPlugins();
        FeatureFlags.enabled = true;
        dispatcher.onAppCreate();
        assertEquals(List.of("preload app create"), EVENTS);

        EVENTS.clear();
        dispatcher.plugins.clear();
        dispatcher.initPlugins();
        Activity current = Robolectric.buildActivity(Activity.class).get();
        dispatcher.onActivityCreate(current);
        dispatcher.onActivityStart(Robolectric.buildActivity(Activity.class).get());
        dispatcher.onActivityStart(current);
        dispatcher.onActivityStop(current);
        assertEquals(List.of("plugin start", "plugin stop"), EVENTS);
    }

    public static class DispatchingActivity extends BaseDispatchActivity {
    }

    @Test
    public void dispatchActivityForwardsItsSixEvents() {
        List<LifecycleEvent> seen = new ArrayList<>();
        ObserverRegistry.INSTANCE.addObserver((owner, event) -> seen.add(event));
        Robolectric.buildActivity(DispatchingActivity.class).setup().pause().stop().destroy();
        assertEquals(List.of(EventType.CREATED.INSTANCE, EventType.STARTED.INSTANCE,
                EventType.RESUMED.INSTANCE, EventType.PAUSED.INSTANCE,
                EventType.STOPPED.INSTANCE, EventType.DESTROYED.INSTANCE), seen);
    }

    public static class StateComponent implements DefaultComponent {
        public void onAppForeground() {
            EVENTS.add("component foreground");
        }

        public void onComponentAction(AppHost context, String action, Bundle data) {
            EVENTS.add("component " + action + " " + context);
        }
    }

    @Test
    public void appStateDispatcherHandsEventsToRecordProcessComponents() {
        EVENTS.clear();
        ComponentRegistry.register(DefaultComponent.class, "state", "blmRemoteRecordService", Void.class,
                StateComponent.class, 0, true, true);
        AppStateDispatcher dispatcher = new AppStateDispatcher();
        dispatcher.onAppForeground();
        dispatcher.onComponentAction("refresh", new Bundle());
        assertEquals(List.of("component foreground", "component refresh null"), EVENTS);
    }

    @Test
    public void initGateHoldsAnInterruptedWaiterUntilOpened() throws Exception {
        InitGate.opened = false;
        CountDownLatch passed = new CountDownLatch(1);
        boolean[] interrupted = {false};
        Thread waiter = new Thread(() -> {
            Thread.currentThread().interrupt();
            InitGate.await();
            interrupted[0] = Thread.currentThread().isInterrupted();
            passed.countDown();
        });
        waiter.start();
        assertFalse(passed.await(200, TimeUnit.MILLISECONDS));
        InitGate.open();
        assertTrue(passed.await(5, TimeUnit.SECONDS));
        assertTrue(interrupted[0]);
    }
}
