/*
 * Configures a SensorTask for the light sensor.
 */
package unnamed;

import android.hardware.Sensor;

import com.amap.location.support.handler.AmapLooper;

/**
 * Light sensor task: samples every intervalMs; ready while a value came within delayMs.
 */
public class LightTask extends SensorTask {

    public LightTask(AmapLooper looper, TaskCallback callback, int delayMs, int intervalMs) {
        // The base constructor receives the interval before the delay, which is the reverse of
        // this constructor's own parameter order.
        super(looper, callback, Sensor.TYPE_LIGHT, intervalMs, delayMs);
    }
}
