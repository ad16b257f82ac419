/*
 * Ambient temperature sensor task. It passes 1000 as StepTask does, but passes 0 where StepTask
 * passes its delay.
 */
package unnamed;

import android.hardware.Sensor;

import com.amap.location.support.handler.AmapLooper;

/**
 * Ambient temperature sensor task: ready once the sensor reports.
 */
public class TemperatureTask extends SensorTask {

    public TemperatureTask(AmapLooper looper, TaskCallback callback) {
        super(looper, callback, Sensor.TYPE_AMBIENT_TEMPERATURE, 1000, 0);
    }
}
