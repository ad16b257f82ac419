/*
 * Checks that CompassRotator turns a map marker to follow azimuth events sent through
 * Robolectric's shadow SensorManager. It skips an event that comes within about 100 ms of the last
 * applied turn or differs from it by less than 3 degrees, and it stops once unregistered. The
 * expected angles are 360 minus the wrapped azimuth.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MapCompassTest {

    /**
     * The orientation sensor type is deprecated on Android, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    @Test
    public void markerTurnsWithTheOrientationSensorAtMostEvery100msAndBy3Degrees() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        Marker marker = new AMap().addMarker(new MarkerOptions());
        CompassRotator rotator = new CompassRotator(context, manager, sensor);
        rotator.setMarker(marker);
        rotator.register();
        // Registering twice and then unregistering once has to leave no listener behind, which the
        // last assertion checks.
        rotator.register();

        send(manager, sensor, 350f);
        // 350 is -10 after wrapping, so the marker turns to 370.
        assertEquals(370f, marker.getRotateAngle(), 0.001f);
        // Sent right after the first applied event, so it falls inside the 100 ms window and the
        // angle stays put.
        send(manager, sensor, 90f);
        assertEquals(370f, marker.getRotateAngle(), 0.001f);

        Thread.sleep(120);
        // 120 ms later the window is open, but 352 is only 2 degrees from the last applied 350,
        // below the 3-degree step, so nothing changes.
        send(manager, sensor, 352f);
        assertEquals(370f, marker.getRotateAngle(), 0.001f);
        // Applied at once although it comes right after the skipped 352, so the window counts from
        // the last applied turn, not the last event; 90 gives 360 - 90 = 270.
        send(manager, sensor, 90f);
        assertEquals(270f, marker.getRotateAngle(), 0.001f);

        rotator.unregister();
        Thread.sleep(120);
        // No listener is left after unregister, so even past the window this event changes
        // nothing.
        send(manager, sensor, 180f);
        assertEquals(270f, marker.getRotateAngle(), 0.001f);
    }

    /**
     * Delivers one event whose first value is the azimuth; the other two values are zero.
     */
    private static void send(SensorManager manager, Sensor sensor, float azimuth) {
        shadowOf(manager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{azimuth, 0f, 0f}).build());
    }
}
