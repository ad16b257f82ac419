/*
 * Step counter sensor task: the constructor fixes the sensor type and passes 1000 and the caller's
 * delayMs on to SensorTask, which does the work.
 */
package unnamed;

import android.hardware.Sensor;

import com.amap.location.support.handler.AmapLooper;

/**
 * Step counter task: ready while a step count came within delayMs.
 */
public class StepTask extends SensorTask {

    public StepTask(AmapLooper looper, TaskCallback callback, int delayMs) {
        super(looper, callback, Sensor.TYPE_STEP_COUNTER, 1000, delayMs);
    }
}
