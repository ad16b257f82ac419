/*
 * Gathers ambient light readings and one camera still's exposure metadata into a JSON string that
 * is delivered through an APICallback. The constructor registers the probe with the default light
 * sensor at the fastest rate and fills sensorInfo with the sensor's maximum range and fixed
 * reference lux levels. The sensor callbacks then keep updating lastLux, accuracy and the anomaly
 * tallies. captureProbe either answers at once with a minimal JSON or takes a picture that races
 * an 800 ms fallback posted on a main-thread handler, and clearing the shared callback field lets
 * only one of the two answer. release logs any anomalies and unregisters the sensor listener.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.Upload;
import com.dtf.face.log.RecordService;
import com.dtf.face.network.APICallback;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LightSensorProbe implements SensorEventListener {
    /**
     * Latest lux reading: -1 until the first event arrives, and -1000000 when the device has no
     * light sensor.
     */
    public float lastLux;
    public File cacheDir;
    public SensorManager sensorManager;
    /**
     * Stays at -2 until onAccuracyChanged reports a value.
     */
    public int accuracy;
    /**
     * Tags copied into "extra-exif" when the picture has a non-empty value for them.
     */
    public static final String[] exifTags = {
            ExifInterface.TAG_APERTURE_VALUE,
            ExifInterface.TAG_CONTRAST,
            ExifInterface.TAG_CUSTOM_RENDERED,
            ExifInterface.TAG_DEFAULT_CROP_SIZE,
            ExifInterface.TAG_DEVICE_SETTING_DESCRIPTION,
            ExifInterface.TAG_DIGITAL_ZOOM_RATIO,
            ExifInterface.TAG_DATETIME,
            ExifInterface.TAG_EXIF_VERSION,
            ExifInterface.TAG_EXPOSURE_BIAS_VALUE,
            ExifInterface.TAG_EXPOSURE_INDEX,
            ExifInterface.TAG_EXPOSURE_MODE,
            ExifInterface.TAG_EXPOSURE_PROGRAM,
            ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM,
            ExifInterface.TAG_FOCAL_PLANE_RESOLUTION_UNIT,
            ExifInterface.TAG_FOCAL_PLANE_X_RESOLUTION,
            ExifInterface.TAG_FOCAL_PLANE_Y_RESOLUTION,
            ExifInterface.TAG_GAIN_CONTROL,
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_METERING_MODE,
            ExifInterface.TAG_REFERENCE_BLACK_WHITE,
            ExifInterface.TAG_SATURATION,
            ExifInterface.TAG_SHUTTER_SPEED_VALUE,
            ExifInterface.TAG_SPECTRAL_SENSITIVITY,
            ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_WHITE_POINT,
            ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_ISO_SPEED_RATINGS,
    };
    /**
     * Most recently built JSON, delivered through onSuccess.
     */
    public String exifJson;
    /**
     * Key-value description passed to Md5Util2.encode; SENSOR_INFO and SENSOR_ACCURACY are added
     * later by onAccuracyChanged, so the config string can differ between captures.
     */
    public Map<String, String> sensorInfo;
    public boolean hasSensor;
    public float maxRange;
    /**
     * Number of readings that were exactly 0.0.
     */
    public int zeroValueCount;
    /**
     * Readings above maxRange, collected only when maxRange is positive.
     */
    public List<Float> outOfRangeValues;
    /**
     * Posts the fallback on the main looper; removeCallbacksAndMessages(null) clears every pending
     * post on this handler.
     */
    public Handler handler;
    /**
     * Callback of the current capture; null means the capture has already been answered or none is
     * pending.
     */
    public APICallback<String> callback;

    public LightSensorProbe(Context context) {
        this.lastLux = -1.0f;
        this.accuracy = -2;
        this.sensorInfo = new HashMap<String, String>();
        this.hasSensor = false;
        this.maxRange = -1.0F;
        this.zeroValueCount = 0;
        this.outOfRangeValues = new ArrayList<Float>();
        this.handler = new Handler(Looper.getMainLooper());
        this.callback = null;
        this.cacheDir = context.getCacheDir();
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Registering inside the constructor means sensor events can arrive as soon as this call
        // returns.
        final Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (defaultSensor != null) {
            this.sensorManager.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_FASTEST);
            this.maxRange = defaultSensor.getMaximumRange();
            this.sensorInfo.put("MAX_RANGE", String.valueOf(maxRange));
            // A zero maximum range is logged; with it, the out-of-range check in onSensorChanged
            // is skipped.
            if (maxRange == 0) {
                RecordService.getInstance().recordEvent(2, "sensorEx", "maxRange", String.valueOf(maxRange));
            }
        } else {
            this.hasSensor = true;
            // The -1000000 value marks a missing sensor both in the config map and in lastLux.
            this.sensorInfo.put("MAX_RANGE", String.valueOf(-1000000));
            this.lastLux = -1000000;
        }
        // Reference illuminance levels in lux
        this.sensorInfo.put("NO_MOON", String.valueOf(1.0E-3F));
        this.sensorInfo.put("FULLMOON", String.valueOf(0.25F));
        this.sensorInfo.put("CLOUDY", String.valueOf(100.0F));
        this.sensorInfo.put("SUNRISE", String.valueOf(400.0F));
        this.sensorInfo.put("OVERCAST", String.valueOf(10000.0F));
        this.sensorInfo.put("SHADE", String.valueOf(20000.0F));
        this.sensorInfo.put("SUNLIGHT", String.valueOf(110000.0F));
        this.sensorInfo.put("SUNLIGHT_MAX", String.valueOf(120000.0F));
    }

    /**
     * Passes the whole sensorInfo map to Md5Util2.encode, so every entry, including later ones,
     * feeds the result.
     */
    public String getLightSensorConfig() {
        return Md5Util2.encode(sensorInfo);
    }

    public void captureProbe(final Camera camera, APICallback<String> apiCallback) {
        try {
            this.callback = apiCallback;
            AndroidClientConfig clientConfig = FaceVerifySession.getInstance().getAndroidClientConfig();
            Upload upload = null;
            if (clientConfig != null) {
                upload = clientConfig.getUpload();
            }
            // Only an upload config that explicitly turns photinusPicture off gets the immediate
            // minimal answer; a null config or null upload takes the picture path.
            if (upload != null && !upload.photinusPicture) {
                if (this.callback != null) {
                    JSONObject json = new JSONObject();
                    json.put("sdkVersion", "2.3.35");
                    json.put("device-name", Build.MODEL);
                    json.put("data-source", "antfincloud-production-android-2");
                    this.exifJson = json.toJSONString();
                    this.callback.onSuccess(this.exifJson);
                }
            } else {
                // Fallback result if no picture arrives in time
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            JSONObject json = new JSONObject();
                            json.put("sdkVersion", "2.3.35");
                            json.put("device-name", Build.MODEL);
                            json.put("data-source", "antfincloud-production-android-2");
                            exifJson = json.toJSONString();
                            callback.onSuccess(exifJson);
                        }
                        // Clearing the callback after the fallback answers makes a late picture
                        // take the photoExifCallbackIsNull branch instead of answering a second
                        // time.
                        callback = null;
                        try {
                            camera.startPreview();
                            return;
                        } catch (Throwable e) {
                            // restarting the preview is best effort
                            return;
                        }
                    }
                }, 800);
                // Only the JPEG callback is given; the picture path answers only if it runs before
                // the 800 ms fallback does.
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera pictureCamera) {
                        try {
                            // Cancels the pending fallback so that it cannot also answer once this
                            // callback is running.
                            LightSensorProbe.this.handler.removeCallbacksAndMessages(null);
                            if (callback == null) {
                                pictureCamera.startPreview();
                                RecordService.getInstance().recordEvent(2, "onPictureTaken", "errMsg", "photoExifCallbackIsNull");
                                return;
                            }
                            // Written under a fixed name in the cache directory, so each capture
                            // overwrites the last; ExifInterface is opened from this file's path.
                            File file = new File(cacheDir, "probe.jpg");
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            fileOutputStream.write(data);
                            fileOutputStream.close();
                            ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
                            JSONObject json = new JSONObject();
                            // Each of these four values is null when its tag is absent from the
                            // picture.
                            json.put("iso-speed", getExifFloat(exifInterface, "ISOSpeedRatings"));
                            json.put("exposure-time", getExifFloat(exifInterface, "ExposureTime"));
                            json.put("f-number", getExifFloat(exifInterface, "FNumber"));
                            json.put("brightness-value", getExifFloat(exifInterface, "BrightnessValue"));
                            json.put("horizontal-view-angle", pictureCamera.getParameters().getHorizontalViewAngle());
                            json.put("vertical-view-angle", pictureCamera.getParameters().getVerticalViewAngle());
                            json.put("sdkVersion", "2.3.35");
                            json.put("light-sensor-config", getLightSensorConfig());
                            json.put("device-name", Build.MODEL);
                            json.put("data-source", "antfincloud-production-android-2");
                            JSONObject extraExif = new JSONObject();
                            for (String tag : exifTags) {
                                String attribute = exifInterface.getAttribute(tag);
                                if (attribute != null && !attribute.isEmpty()) {
                                    extraExif.put(tag, attribute);
                                }
                            }
                            // A missing DateTime is filled with the current local time in the EXIF
                            // layout yyyy:MM:dd HH:mm:ss.
                            if (!extraExif.containsKey(ExifInterface.TAG_DATETIME)) {
                                extraExif.put(ExifInterface.TAG_DATETIME, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date()));
                            }
                            json.put("extra-exif", extraExif);
                            exifJson = json.toJSONString();
                            // The temporary JPEG is removed once its metadata has been read.
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onError(null, RecordService.getStackTraceString(e), null);
                                // The error is the one result, so no success follows it.
                                callback = null;
                            }
                        } finally {
                            // The callback is cleared on the exception path and is already null in
                            // the early-return branch, so success is delivered here only when the
                            // JSON was fully built.
                            if (callback != null) {
                                callback.onSuccess(exifJson);
                            }
                            try {
                                // The Android camera stops its preview after takePicture, so the
                                // preview is restarted here whatever the outcome.
                                pictureCamera.startPreview();
                            } catch (Throwable e) {
                                // restarting the preview is best effort
                            }
                        }
                    }
                });
            }
        } catch (Throwable th) {
            // Cancels the fallback so that it cannot report success after this error.
            handler.removeCallbacksAndMessages(null);
            if (this.callback != null) {
                this.callback.onError(null, RecordService.getStackTraceString(th), null);
            }
        }
    }

    /**
     * Returns null when the tag is absent or empty, and NaN when the tag is present but cannot be
     * read as a number, since NaN is the default passed in.
     */
    public static Float parseExifFloat(ExifInterface exifInterface, String tag) {
        String attribute = exifInterface.getAttribute(tag);
        if (attribute == null || attribute.isEmpty()) {
            return null;
        }
        return (float) exifInterface.getAttributeDouble(tag, Double.NaN);
    }

    public static Float getExifFloat(ExifInterface exifInterface, String tag) {
        return parseExifFloat(exifInterface, tag);
    }

    /**
     * Returns the flag, which onSensorChanged sets to true on the first event of any type.
     */
    public boolean hasSensor() {
        return this.hasSensor;
    }

    public float getLastLux() {
        return this.lastLux;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        this.accuracy = accuracy;
        // SENSOR_INFO keeps the description of the first sensor that reports, while
        // SENSOR_ACCURACY is overwritten on every change.
        if (!this.sensorInfo.containsKey("SENSOR_INFO")) {
            this.sensorInfo.put("SENSOR_INFO", sensor.toString());
        }
        this.sensorInfo.put("SENSOR_ACCURACY", String.valueOf(accuracy));
        // Values below 3, the level SensorManager calls high accuracy, are logged as a sensor
        // anomaly.
        if (accuracy < 3) {
            RecordService.getInstance().recordEvent(2, "sensorEx", "accuracy", String.valueOf(accuracy));
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        this.hasSensor = true;
        // Only light events are handled; the listener is registered only for the light sensor
        // anyway.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_LIGHT) {
            float lux = sensorEvent.values[0];
            this.lastLux = lux;
            if (lux == 0.0f) {
                this.zeroValueCount++;
            }
            // Example: with maxRange 1000, a reading of 1200 is stored; with a maxRange of 0 or -1
            // no reading is checked.
            if (this.maxRange > 0.0f) {
                if (this.lastLux > this.maxRange) {
                    this.outOfRangeValues.add(Float.valueOf(this.lastLux));
                }
            }
        }
    }

    /**
     * Logs one event only when some anomaly was seen, then unregisters the listener and drops the
     * manager, so a second call does not unregister again.
     */
    public void release() {
        if (this.zeroValueCount > 0 || this.outOfRangeValues.size() > 0) {
            RecordService.getInstance().recordEvent(2, "sensorEx", "zeroValueCount", String.valueOf(this.zeroValueCount), "outOfRangeValues", Arrays.toString(this.outOfRangeValues.toArray()), "maxRange", String.valueOf(this.maxRange));
            this.outOfRangeValues.clear();
        }
        SensorManager sensorManager = this.sensorManager;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            this.sensorManager = null;
        }
    }

    public int getAccuracy() {
        return this.accuracy;
    }
}
