/*
 * Turns orientation-sensor readings into a heading and rotates a marker to match. register and
 * unregister add or remove this object as a sensor listener at normal delay, and the registered
 * flag makes repeated calls no-ops. onSensorChanged keeps azimuth and lastUpdateTime across events
 * so that updates come at most once per 100 ms and changes under 3 degrees are skipped. setMarker
 * can be called at any time, and with no marker the heading is still tracked.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.amap.api.maps.model.Marker;

/** 通过方向传感器计算方向角，并更新 Marker 的旋转角度。 */
public class CompassRotator extends RotationBase implements SensorEventListener {
    public final SensorManager sensorManager;
    public final Sensor sensor;
    public final Context context;
    /**
     * Time in milliseconds of the last applied rotation. Only applied updates set it, so ignored
     * small changes don't restart the 100 ms window.
     */
    public long lastUpdateTime = 0;
    /**
     * Last applied heading in degrees, kept within [-180, 180] by the folding in onSensorChanged.
     */
    public float azimuth;
    public Marker marker;
    public boolean registered;

    public CompassRotator(Context context, SensorManager manager, Sensor sensor) {
        this.context = context;
        this.sensor = sensor;
        sensorManager = manager;
    }

    @Override
    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    /*
     * 注册监听
     */
    @Override
    public void register() {
        if (registered) {
            return;
        }
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        registered = true;
    }

    /*
     * 取消传感器的监听
     */
    @Override
    public void unregister() {
        if (!registered) {
            return;
        }
        sensorManager.unregisterListener(this, sensor);
        registered = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastUpdateTime < 100) {
                return;
            }
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ORIENTATION:
                    // Java's % keeps the sign. For example, a reading of 350 with a declination of
                    // 20 gives 370 % 360 = 10, and a reading of 200 with 0 gives 200, which is
                    // folded below to -160.
                    float heading = (event.values[0] + getDeclination(context)) % 360;
                    if (heading > 180) {
                        heading -= 360;
                    } else if (heading < -180) {
                        heading += 360;
                    }
                    // Changes under 3 degrees are ignored. A NaN heading fails this comparison and
                    // is stored as 0 below.
                    if (Math.abs(azimuth - heading) < 3) {
                        break;
                    }
                    azimuth = Float.isNaN(heading) ? 0 : heading;
                    if (marker != null) {
                        // The marker turns opposite to the heading: a heading of 30 sets 330, and
                        // -160 sets 520.
                        marker.setRotateAngle(360 - azimuth);
                    }
                    lastUpdateTime = System.currentTimeMillis();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // An exception thrown while handling the event is logged and that event is dropped, so
            // it does not leave the sensor callback.
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
