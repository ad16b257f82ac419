/*
 * Runs the base sensor task on the magnetic field sensor, using the given looper and callback.
 */
package unnamed;

import android.hardware.Sensor;

import com.amap.location.support.handler.AmapLooper;

/**
 * Magnetic field sensor task: ready once the sensor reports.
 */
public class MagneticTask extends SensorTask {

    public MagneticTask(AmapLooper looper, TaskCallback callback) {
        // The 200 and 0 are passed to SensorTask unchanged.
        super(looper, callback, Sensor.TYPE_MAGNETIC_FIELD, 200, 0);
    }
}
