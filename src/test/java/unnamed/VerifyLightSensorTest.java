/*
 * Exercises LightSensorProbe with a shadowed light sensor and a shadowed camera. Sensor events are
 * pushed straight to registered listeners, and captureProbe must report exactly one result through
 * the callback once the main looper runs. That result is JSON carrying the sensor config, the view
 * angles copied from the camera parameters, and EXIF data of the photo taken. A picture that
 * cannot be saved yields only an error.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dtf.face.network.APICallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerifyLightSensorTest {

    private final List<String> results = new ArrayList<>();
    /**
     * Records each outcome as text, so a test can assert that exactly one callback fired and of
     * which kind.
     */
    private final APICallback<String> callback = new APICallback<String>() {
        @Override
        public void onSuccess(String result) {
            results.add("ok:" + result);
        }

        @Override
        public void onError(String errorCode, String errorMsg, String errorModel) {
            results.add("error" + errorMsg);
        }
    };
    private Context context;
    private ShadowSensorManager sensors;
    private Sensor light;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Clears any protocol that another test left in the shared session singleton.
        FaceVerifySession.getInstance().setProtocol(null);
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        // A maximum range of 1000 puts the later 5000 reading out of range, while 42 stays inside
        // it.
        shadowOf(light).setMaximumRange(1000f);
        sensors.addSensor(light);
    }

    @Test
    public void readingsAndPhotoExifComeBackAsJson() {
        LightSensorProbe probe = new LightSensorProbe(context);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[]{42f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[]{5000f}).build());
        // The last reading is kept even when out of range, and only the 5000 is listed among
        // out-of-range values.
        assertEquals(5000f, probe.getLastLux(), 0f);
        assertEquals(1, probe.outOfRangeValues.size());

        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The probe reads these parameters back; 62.5 must reappear as a float in the JSON.
        parameters.set("horizontal-view-angle", "62.5");
        parameters.set("vertical-view-angle", "48.0");
        camera.setParameters(parameters);
        probe.captureProbe(camera, callback);
        // The result is posted to the main looper, so nothing arrives until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("ok:"));
        // Drops the three-character "ok:" prefix before parsing.
        JSONObject json = JSON.parseObject(results.get(0).substring(3));
        assertEquals(probe.getLightSensorConfig(), json.getString("light-sensor-config"));
        assertEquals(62.5f, json.getFloatValue("horizontal-view-angle"), 0f);
        assertNotNull(json.getJSONObject("extra-exif").getString(ExifInterface.TAG_DATETIME));

        probe.release();
        // release empties the recorded out-of-range values.
        assertTrue(probe.outOfRangeValues.isEmpty());
    }

    @Test
    public void failedPictureGivesOnlyTheError() {
        LightSensorProbe probe = new LightSensorProbe(context);
        // A cache directory that was never created makes saving the picture fail.
        probe.cacheDir = new File(context.getCacheDir(), "missing/dir");
        probe.captureProbe(Camera.open(), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("error"));
    }
}
