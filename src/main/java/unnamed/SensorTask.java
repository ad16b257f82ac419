/*
 * Watches one sensor and turns its readings into the task state. Each reading stores a copy of the
 * values, sets state 1 and, when timeoutMs is positive, restarts a timer that drops the state to
 * 0. onStart registers the listener and arms the first timeout; onStop cancels the timer and
 * unregisters, so the two calls go in pairs. Sensor events are delivered through a Handler on the
 * task's looper.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;

/**
 * A task on one Android sensor: state 1 (ready) once the sensor reports, 0 when the device has no
 * such sensor or, with a positive timeoutMs, when no value came for that long.
 */
public class SensorTask extends DataSourceTask {

    public final int sensorType;
    public final int samplingMs;
    public final int timeoutMs;
    public float[] lastValues;
    public SensorManager sensorManager;

    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            updateState(0);
        }
    };

    public SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Cloned because the platform may reuse a SensorEvent, and its values array, for later
            // events.
            lastValues = event.values.clone();
            updateState(1);
            // Removing before posting keeps a single pending timeout that fires timeoutMs after
            // the latest reading; with timeoutMs 2000 and readings every 500 ms, the state never
            // drops to 0.
            if (timeoutMs > 0) {
                handler.removeCallbacks(timeoutTask);
                handler.postDelayed(timeoutTask, timeoutMs);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public SensorTask(AmapLooper looper, TaskCallback callback, int sensorType, int samplingMs, int timeoutMs) {
        super(looper, callback);
        this.sensorType = sensorType;
        this.samplingMs = samplingMs;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public void onStart() {
        sensorManager = (SensorManager) AmapContext.getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(sensorType);
        // With no sensor service or no default sensor of this type, the task ends at state 0 and
        // registers nothing.
        if (sensor == null) {
            updateState(0);
            return;
        }
        // registerListener takes the sampling period in microseconds, so samplingMs 20 becomes
        // 20000.
        sensorManager.registerListener(sensorListener, sensor, samplingMs * 1000, new Handler(looper.getLooper()));
        // Armed here too, so a sensor that never reports still drops to 0 after timeoutMs.
        if (timeoutMs > 0) {
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, timeoutMs);
        }
    }

    @Override
    public void onStop() {
        handler.removeCallbacks(timeoutTask);
        // Null when onStart never ran, so there is nothing to unregister.
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    public boolean isTargetState() {
        // Only state 1 counts as reached; 0 means the sensor is absent or timed out.
        return state == 1;
    }
}
