/*
 * Sets up a SensorTask for the proximity sensor and passes 200 and 0 on unchanged. All behaviour
 * stays in the base class.
 */
package unnamed;

import android.hardware.Sensor;

import com.amap.location.support.handler.AmapLooper;

/**
 * Proximity sensor task: ready once the sensor reports.
 */
public class ProximityTask extends SensorTask {

    public ProximityTask(AmapLooper looper, TaskCallback callback) {
        super(looper, callback, Sensor.TYPE_PROXIMITY, 200, 0);
    }
}
