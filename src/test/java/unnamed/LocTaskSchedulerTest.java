/*
 * Drives TaskScheduler with Robolectric's sensor and location shadows and a Recorder gatherer that
 * logs every callback the scheduler makes. Tests can then assert the sequence of active, inactive,
 * stopped and restart events. Config.settings masks choose which tasks the scheduler builds. The
 * delay settings set how far the main looper is advanced to reach each change. setUp replaces
 * Config.settings before every test, because it is static and every test changes it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.location.support.handler.AmapLooper;
import com.valdevia.activity.NewMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocTaskSchedulerTest {

    /**
     * Shared log that Recorder appends to in callback order. The assertions compare the whole
     * list.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;
    private AmapLooper looper;

    /**
     * A gatherer that only records the scheduler's callbacks.
     */
    private class Recorder extends Gatherer {
        Recorder() {
            super(looper, null);
        }

        @Override
        public void onActive() {
            events.add("active");
        }

        @Override
        public void onInactive() {
            events.add("inactive");
        }

        @Override
        public void onStopped() {
            events.add("stopped");
        }

        @Override
        public void onRestart() {
            events.add("restart");
        }
    }

    @Before
    public void setUp() {
        app = Robolectric.buildActivity(NewMapActivity.class).setup().get().getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        looper = new AmapLooper(Looper.getMainLooper());
        Config.settings = new GatherSettings();
    }

    private static Location gpsFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        return fix;
    }

    @Test
    public void tasksReportReadinessToTheListener() {
        // GNSS and magnetic tasks; only the magnetic one decides onActive
        Config.settings.taskMask = 0x1 | 0x20;
        Config.settings.activeMask = 0x20;
        Config.settings.gnssDelayMs = 5000;
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // The magnetic sensor is added to the shadow before the scheduler starts, so the magnetic
        // task has a sensor to register on.
        shadowOf(sensors).addSensor(magnetic);

        TaskScheduler scheduler = new TaskScheduler(looper, new Recorder());
        // Two mask bits give two tasks. The magnetic task is at index 1, as the cast at stopAll
        // relies on.
        assertEquals(2, scheduler.tasks.size());
        scheduler.startAll();
        ShadowLooper.idleMainLooper();

        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(magnetic).setValues(new float[] {20f, 5f, -40f}).build());
        // the GNSS task is still waiting, so the cycle is not complete
        assertEquals(List.of("active"), events);

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS location makes the GNSS task ready, which adds another "active". With both tasks
        // ready the cycle completes and "stopped" follows.
        shadowOf(locations).simulateLocation(gpsFix());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("active", "active", "stopped"), events);

        // no fix for gnssDelayMs: GNSS no longer ready, the stopped cycle restarts at once
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        // After 5 seconds with no location the GNSS task reports not ready ("active"), and the
        // stopped cycle restarts at once ("restart").
        assertEquals(List.of("active", "active", "stopped", "active", "restart"), events);

        scheduler.stopAll();
        // stopAll unregisters the magnetic task's sensor listener from the sensor manager.
        assertFalse(shadowOf(sensors).hasListener(((SensorTask) scheduler.tasks.get(1)).sensorListener));
    }

    @Test
    public void restartWaitsForTheReconnectDelay() {
        Config.settings.taskMask = 0x1;
        Config.settings.activeMask = 0;
        Config.settings.reconnectDelayMs = 3000;
        TaskScheduler scheduler = new TaskScheduler(looper, new Recorder());
        scheduler.startAll();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(gpsFix());
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        // stopped on the fix; the timeout makes it not ready, the restart waits 3 s more
        assertEquals(List.of("stopped"), events);
        // Three more seconds cover reconnectDelayMs, and only then does "restart" appear.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(List.of("stopped", "restart"), events);
        scheduler.stopAll();
    }

    @Test
    public void icecreamCommandOpensACollectionWindow() {
        Config.settings.taskMask = 0x8;
        Config.settings.activeMask = 0x8;
        Config.collectSeconds = 10;
        TaskScheduler scheduler = new TaskScheduler(looper, new Recorder());
        scheduler.startAll();
        IcecreamGatherer gatherer = (IcecreamGatherer) scheduler.tasks.get(0);

        // Command 1 carries a low mode of -1, a high mode of 2 and a navi id, and it completes the
        // cycle at once.
        gatherer.paramListener.onParamChanged("{\"poscol_cmd\":1,\"poscol_lowMode\":-1,\"poscol_highMode\":2,\"poscol_naviid\":\"n7\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("active", "stopped"), events);
        // 0x2FFFFFFFF is 2 in the upper 32 bits and the 32 bits of -1 in the lower ones. Only the
        // text after the first comma is compared, since what comes before it is not set by this
        // test.
        assertEquals("," + 0x2FFFFFFFFL + ",n7", Config.gatherInfo.substring(Config.gatherInfo.indexOf(',')));

        // Advancing by collectSeconds closes the window, which gives "inactive" and then
        // "restart".
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(List.of("active", "stopped", "inactive", "restart"), events);

        // after the window expired, a new command opens the next one
        gatherer.paramListener.onParamChanged("{\"poscol_cmd\":0}");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("active", "stopped", "inactive", "restart", "active", "stopped"), events);
        scheduler.stopAll();
    }
}
