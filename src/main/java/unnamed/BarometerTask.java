/*
 * Only chooses the pressure sensor; the constructor passes intervalMs before delayMs to
 * SensorTask, the reverse of its own parameter order.
 */
package unnamed;

import android.hardware.Sensor;

import com.amap.location.support.handler.AmapLooper;

/**
 * Barometer task: samples every intervalMs; ready while a value came within delayMs.
 */
public class BarometerTask extends SensorTask {

    public BarometerTask(AmapLooper looper, TaskCallback callback, int delayMs, int intervalMs) {
        super(looper, callback, Sensor.TYPE_PRESSURE, intervalMs, delayMs);
    }
}
