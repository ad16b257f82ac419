/*
 * Drives a camera2 device that shows a live preview in a VideoRecordTextureView and records MP4
 * video with MediaRecorder, and holds a focus and precapture state machine for still JPEG
 * captures. Construction starts a background handler thread, an orientation listener and the
 * output directory. openCameraWhenReady waits for the surface, setUpCameraOutputs picks a
 * non-front camera and a size that fits 720x1280, and the device callback then builds the preview
 * session. startRecording replaces that session with one feeding both the preview and the
 * recorder, and stopRecording stops the recorder, reports the file and rebuilds the preview.
 * Device, session, request and recorder fields are shared between the caller and callbacks on
 * backgroundHandler.
 */
package com.valdevia.ajx3.views.videorecord;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.autonavi.utils.os.UiExecutor;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ErrorLogger;
import unnamed.VideoRecordListener;

/**
 * Apart from the semaphore and the three AtomicBoolean flags, fields are plain public fields;
 * camera callbacks write cameraDevice, previewSession and recordSession on the backgroundHandler
 * thread.
 */
public class VideoRecordCameraController {

    public final Context context;
    public VideoRecordTextureView textureView;

    /**
     * Created in createPreviewSession and reused by unlockFocus and triggerPrecapture, so those
     * two need a preview session built first.
     */
    public CaptureRequest.Builder previewRequestBuilder;
    public CaptureRequest.Builder recordRequestBuilder;
    /**
     * Built once per preview session in onConfigured; unlockFocus restarts this same request, so
     * later changes to previewRequestBuilder do not reach the repeating preview.
     */
    public CaptureRequest previewRequest;

    public CameraDevice cameraDevice;
    public CameraCaptureSession previewSession;
    /**
     * A camera2 device runs one session at a time, so creating this session replaces the preview
     * session, and stopRecording rebuilds the preview afterwards.
     */
    public CameraCaptureSession recordSession;

    /**
     * Stays null until setUpCameraOutputs finds a fitting size; stopRecording resets it for reuse
     * and releaseCamera releases it and sets it back to null.
     */
    public MediaRecorder mediaRecorder;
    /**
     * Overwritten by setUpCameraOutputs with the chosen id and by openCameraById; switchCamera
     * toggles it between "0" and "1".
     */
    public String cameraId = "1";
    /**
     * Stored in the sensor's own orientation, e.g. 1280x720 for a 90-degree sensor, and used for
     * the texture buffer, the ImageReader and the recorded video size.
     */
    public Size previewSize;
    /**
     * Its surface is added to every preview session so captureStillPicture can target it without
     * building a new session.
     */
    public ImageReader imageReader;
    /**
     * 0 is set by unlockFocus, 2 by triggerPrecapture, and 3 and 4 by processCaptureResult; states
     * 1, 2 and 3 are acted on in captureCallback.
     */
    public int captureState = 0; // 表示相机的拍摄状态，是否处于预览、对焦还是拍照中的状态
    /**
     * One permit, so at most one openCameraWithSize call waits on the device at a time.
     */
    public final Semaphore cameraOpenLock = new Semaphore(1);
    /**
     * Mapping from sensor degrees: 315–44 gives 0, 45–134 gives 2, 135–224 gives 1, 225–314 gives
     * 3.
     */
    public int deviceRotation = 0; // 当前设备朝向（0、1 为竖屏，2、3 为横屏）

    /**
     * Guards startRecording against a second start, and blocks switchCamera and setFlashEnabled
     * while a recording is in progress.
     */
    public final AtomicBoolean isRecording = new AtomicBoolean(false);

    /**
     * Claimed with getAndSet so only one switchCamera call at a time closes and reopens the
     * device.
     */
    public final AtomicBoolean isSwitching = new AtomicBoolean(false);

    /**
     * Read only by updateRecordRequest, so a change takes effect when the next record session is
     * configured.
     */
    public final AtomicBoolean flashEnabled = new AtomicBoolean(false);

    /**
     * Taken from the camera examined in setUpCameraOutputs; getJpegOrientation unboxes it, so it
     * has to be set before any orientation is computed.
     */
    public Integer sensorOrientation;

    // 用来录像视频的路径
    public String videoPath;

    /**
     * Set by createVideoDirectory to a "videorecord" folder inside the external cache directory;
     * getVideoFilePath builds file paths under it.
     */
    public String videoDir;

    public OrientationEventListener orientationListener;

    /**
     * onStart fires after mediaRecorder.start, onFinish with the file path after a stop that did
     * not throw.
     */
    public VideoRecordListener recordListener;
    public OrientationCallback orientationCallback;

    /**
     * Source-retention annotation with no members; nothing reads it at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PhoneOrientation {}

    /**
     * Bound to the "CameraBackground" thread's looper; device callbacks, session callbacks and
     * repeating-request results are delivered there.
     */
    public Handler backgroundHandler;

    /**
     * Keys are Surface.ROTATION_* values from the display; getJpegOrientation adds
     * sensorOrientation to the looked-up value.
     */
    public static final SparseIntArray orientationMap = new SparseIntArray(); // 各屏幕朝向与 JPEG 方向的映射

    static {
        orientationMap.append(Surface.ROTATION_0, 90);
        orientationMap.append(Surface.ROTATION_90, 0);
        orientationMap.append(Surface.ROTATION_180, 270);
        orientationMap.append(Surface.ROTATION_270, 180);
    }

    /**
     * Calling initialize here means the background thread and orientation listener are running as
     * soon as the object exists.
     */
    public VideoRecordCameraController(Context context, VideoRecordTextureView videoRecordTextureView) {
        this.context = context;
        this.textureView = videoRecordTextureView;

        initialize();
    }

    /**
     * Receives deviceRotation values 0–3, not degrees.
     */
    public interface OrientationCallback {
        void onRotationChanged(int rotation);
    }

    public void setOrientationCallback(OrientationCallback callback) {
        this.orientationCallback = callback;
    }

    /**
     * The background thread is started first so backgroundHandler exists before any open, session
     * or request uses it.
     */
    public void initialize() {
        startBackgroundThread();

        orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                updateDeviceRotation(orientation);
            }
        };
        orientationListener.enable();

        createVideoDirectory();
    }

    /**
     * Each call creates a new thread and replaces backgroundHandler with one on that thread.
     */
    public final void startBackgroundThread() {
        HandlerThread backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    public final void createVideoDirectory() {
        // mkdir creates only the last path element, so the external cache directory itself must
        // already exist.
        videoDir = context.getExternalCacheDir().getPath() + "/videorecord";
        File dir = new File(videoDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    /**
     * Examples: 100 degrees gives 2, 200 gives 1, 300 gives 3, 330 gives 0. ORIENTATION_UNKNOWN
     * keeps the previous value and skips the callback; otherwise the callback fires on every
     * reading, even when the value did not change.
     */
    public final void updateDeviceRotation(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }

        // Starts from the old value, though every reading from 0 to 359 falls into one of the four
        // ranges.
        int newOrientation = deviceRotation;
        if ((orientation >= 0 && orientation < 45) || (orientation >= 315)) { // 竖屏（正向）
            newOrientation = 0;
        } else if (orientation >= 45 && orientation < 135) { // 横屏
            newOrientation = 2;
        } else if (orientation >= 135 && orientation < 225) { // 反向竖屏（倒立）
            newOrientation = 1;
        } else if (orientation >= 225 && orientation < 315) { // 横屏
            newOrientation = 3;
        }

        deviceRotation = newOrientation;

        if (orientationCallback != null) {
            orientationCallback.onRotationChanged(deviceRotation);
        }
    }

    /**
     * When the surface does not exist yet, the listener's onSurfaceTextureAvailable opens the
     * camera later with the size it reports.
     */
    public void openCameraWhenReady() {
        if (textureView.isAvailable()) {
            openCameraWithSize(textureView.getWidth(), textureView.getHeight());
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    /**
     * setUpCameraOutputs runs before the semaphore, so cameraId, previewSize, imageReader and
     * mediaRecorder are replaced even when the open is then skipped.
     */
    public final void openCameraWithSize(int width, int height) {
        setUpCameraOutputs(width, height);
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // The semaphore has one permit, released in cameraDeviceStateCallback (or at once when
            // the camera permission is missing or openCamera throws). A second open therefore waits
            // up to 2.5 s for the first one to finish and then returns without opening.
            if (!cameraOpenLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                return;
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Nothing opens, so no callback will return the permit.
                cameraOpenLock.release();
                return;
            }
            // openCamera returns at once; the permit is given back by cameraDeviceStateCallback on
            // the background thread.
            cameraManager.openCamera(cameraId, cameraDeviceStateCallback, backgroundHandler);
            return;
        } catch (Exception e) {
            ErrorLogger.log(e);
            // Only an interrupted wait throws before the permit is held.
            if (!(e instanceof InterruptedException)) {
                cameraOpenLock.release();
            }
            return;
        }
    }

    /**
     * Walks the camera list, skipping front cameras, sorts each remaining camera's JPEG sizes by
     * area and scans them from largest to smallest for the first that fits 720x1280 in portrait
     * terms. The first match sets every output field and returns; a camera with no match lets the
     * next one be tried, and a camera without a stream map ends the whole search. Exceptions, such
     * as an unboxed null sensor orientation, are logged and leave earlier state in place.
     */
    public final void setUpCameraOutputs(int width, int height) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);

                // Cameras that report no facing value are kept.
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) { // 排除前置摄像头
                    continue;
                }

                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    return;
                }
                // 获取相机支持的所有 JPEG 输出尺寸
                Size[] sizes = map.getOutputSizes(ImageFormat.JPEG);
                Point point = new Point();
                getDisplay().getSize(point);
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                Arrays.sort(sizes, new SizeComparator());
                // 判断传感器方向是否为横向，如果是横向，则需交换宽高
                boolean swappedDimensions = 90 == sensorOrientation || 270 == sensorOrientation;

                // width and height only seed these locals; a matching size always overwrites both
                // before they are used.
                int actualWidth = width;
                int actualHeight = height;

                // Example with a 90-degree sensor and sizes 640x480, 1280x720, 1920x1080:
                // 1920x1080 swaps to w=1080, h=1920 and fails; 1280x720 swaps to w=720, h=1280 and
                // fits, giving previewSize 1280x720.
                for (int i = sizes.length - 1; i >= 0; i--) {
                    int w = swappedDimensions ? sizes[i].getHeight() : sizes[i].getWidth();
                    int h = swappedDimensions ? sizes[i].getWidth() : sizes[i].getHeight();

                    // 取不超过 720x1280 的最大尺寸
                    if (w <= 720 && h <= 1280) {
                        // Swapping back stores the size in sensor order, as it came from
                        // getOutputSizes.
                        actualWidth = swappedDimensions ? h : w;
                        actualHeight = swappedDimensions ? w : h;

                        previewSize = new Size(actualWidth, actualHeight);

                        int orientation = context.getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            // Portrait example: screen width 1080, w=720, h=1280 gives
                            // setAspectRatio(1080, 1920); the multiplication runs before the
                            // integer division. Landscape passes the same two expressions in the
                            // other order.
                            textureView.setAspectRatio((point.x), (h * point.x / w));
                        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            textureView.setAspectRatio((h * point.x / w), point.x);
                        }

                        // A new reader with up to three JPEG images is created on every successful
                        // call.
                        imageReader = ImageReader.newInstance(actualWidth, actualHeight, ImageFormat.JPEG, 3);

                        // A new recorder is made for each chosen size; prepareMediaRecorder
                        // configures it later from its initial state.
                        mediaRecorder = new MediaRecorder();
                        cameraId = id;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * As a field initializer it exists before the constructor body runs, so openCameraWhenReady
     * can register it at any time.
     */
    public final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // 当 TextureView 的表面准备就绪时，开始设置摄像头并打开摄像头设备并显示预览。
            openCameraWithSize(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            // 处理 TextureView 尺寸变化时的转换矩阵
            configureTransform(width, height);
        }

        // Returning true leaves the TextureView to release the SurfaceTexture; no camera or
        // session is closed here.
        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
    };

    /**
     * Only onSurfaceTextureSizeChanged calls this. bufferRect swaps previewSize's sides, so
     * 1280x720 gives a 720x1280 buffer. At ROTATION_90 with a 1920x1080 view, the scale is
     * max(1080/720, 1920/1280) = 1.5 and the rotation 90*(1-2) = -90; ROTATION_270 rotates +90.
     * ROTATION_0 leaves the identity matrix.
     */
    public final void configureTransform(int viewWidth, int viewHeight) {
        // 为保证画面不变形（因为不同手机上宽高比不同）
        // 计算实际屏幕坐标和缓冲区坐标
        if (null == textureView || null == previewSize) {
            return;
        }
        int rotation = getDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight); // 视图坐标
        RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth()); // 缓冲区坐标
        float centerX = viewRect.centerX(); // 中心 X
        float centerY = viewRect.centerY(); // 中心 Y

        // The buffer is centred on the view before mapping, so the scale and rotation both pivot
        // on the view centre.
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) { // 横屏的情况特殊处理
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY()); // 将缓冲区中心与视图中心对齐
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL); // 适应缓冲区的矩阵
            float scale = Math.max(
                    (float) viewHeight / previewSize.getHeight(),
                    (float) viewWidth / previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY); // 缩放
            matrix.postRotate(90 * (rotation - 2), centerX, centerY); // 旋转
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180, centerX, centerY); // 旋转180度
        }
        textureView.setTransform(matrix);
    }

    /**
     * Every branch first returns the permit taken in openCameraWithSize, so a waiting open can go
     * ahead whatever the outcome.
     */
    public final CameraDevice.StateCallback cameraDeviceStateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            // The permit is released before the session is built, so a failure in
            // createPreviewSession does not hold it.
            cameraOpenLock.release();
            cameraDevice = camera;
            createPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            cameraOpenLock.release();
            if (cameraDevice != null) {
                cameraDevice.close();
            }
            cameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            cameraOpenLock.release();
            if (cameraDevice != null) {
                cameraDevice.close();
            }
            cameraDevice = null;
        }
    };

    /**
     * Called from onOpened and from stopRecording; it needs previewSize, imageReader and an
     * available SurfaceTexture, and any failure is only logged. The repeating preview request is
     * attached to captureCallback, so every preview result also drives the still-capture state
     * machine.
     */
    public void createPreviewSession() { // 用于创建预览会话
        try {
            // TextureView 的 SurfaceTexture 表示相机预览的显示平面
            SurfaceTexture texture = textureView.getSurfaceTexture();
            // The camera writes buffers at previewSize, and configureTransform maps them onto the
            // view.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());

            // 将 SurfaceTexture 和 ImageReader 的 Surface 作为目标，发送预览数据和静态拍摄数据
            Surface previewSurface = new Surface(texture);

            // 创建预览请求，并将预览显示的目标 Surface 添加到请求构建器中
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(previewSurface);

            // 启用自动曝光模式
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            // 关闭闪光灯
            previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            // 连续自动聚焦，持续对准摄像头前的目标，适用于正常的拍照预览
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            // Both surfaces must be declared at session creation; a request may only target
            // surfaces the session was created with.
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    // The device can be closed between creating the session and this callback, as
                    // closeCamera and releaseCamera do.
                    if (cameraDevice == null) {
                        return;
                    }

                    previewSession = session;
                    // Built here, after all preview keys were set on the builder, and kept for
                    // unlockFocus.
                    previewRequest = previewRequestBuilder.build();
                    try {
                        previewSession.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler);
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {

                }
            }, backgroundHandler);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Returns without doing anything when no device is open, a recording runs or another switch is
     * in progress.
     */
    public void switchCamera() {
        if (cameraDevice == null) {
            return;
        }
        if (isRecording.get()) {
            return;
        }

        if (isSwitching.getAndSet(true)) {
            return;
        }

        closeCamera();
        // Any id other than "1" switches to "1", and "1" switches to "0".
        openCameraById(TextUtils.equals(cameraId, String.valueOf(1))
                ? String.valueOf(0) : String.valueOf(1));
        // Cleared as soon as openCamera returns; the device itself opens later through
        // cameraDeviceStateCallback.
        isSwitching.set(false);
    }

    /**
     * Stores the id before the permission check, so cameraId changes even when no camera is
     * opened.
     */
    public final void openCameraById(String cameraId) {
        try {
            this.cameraId = cameraId;
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            cameraManager.openCamera(cameraId, cameraDeviceStateCallback, backgroundHandler);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Example: "0" gives 0; a non-numeric id or null gives 1.
     */
    public final int parseCameraId(String cameraIdStr) {
        try {
            return Integer.parseInt(cameraIdStr);
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Uses the older Camera API only to learn whether the camera faces front. Example: portrait
     * configuration, deviceRotation 0, back camera, display ROTATION_0, sensorOrientation 90 gives
     * (90+90+270)%360 = 90.
     */
    public final int getOrientationHint() {
        Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        Camera.getCameraInfo(parseCameraId(cameraId), info);

        int orientation;

        // With a portrait configuration and the device held sideways (2 or 3), the hint is 0.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (deviceRotation == 3 || deviceRotation == 2) {
                orientation = 0;
            } else {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    orientation = 270;
                } else {
                    orientation = getJpegOrientation(getDisplay().getRotation());
                }
            }
        } else {
            // With a landscape configuration and the device upright (0 or 1), the hint is fixed at
            // 270 for a front camera and 90 otherwise.
            if (deviceRotation == 0 || deviceRotation == 1) {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    orientation = 270;
                } else {
                    orientation = 90;
                }
            } else {
                orientation = getJpegOrientation(getDisplay().getRotation());
            }
        }
        return orientation;
    }

    public final Display getDisplay() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }

    /**
     * Example: ROTATION_180 with a 270-degree sensor gives (270+270+270)%360 = 90. A key missing
     * from orientationMap reads as 0, and a null sensorOrientation throws on unboxing.
     */
    public final int getJpegOrientation(int deviceOrientation) {
        // 基于传感器的方向获取 JPEG 方向，然后加上设备的方向
        return (orientationMap.get(deviceOrientation) + sensorOrientation + 270) % 360;
    }

    /**
     * Needs an open device, a chosen previewSize and an available texture. The recorder is
     * prepared first because its surface must exist before the session can list it.
     * mediaRecorder.start is posted through UiExecutor once the session is configured; failures
     * are logged.
     */
    public void startRecording() {
        if (isRecording.get()) {
            return;
        }
        if (cameraDevice == null || null == previewSize || !textureView.isAvailable()) {
            return;
        }

        try {
            // Closes a record session left from an earlier recording before a new one is created.
            closeRecordSession();
            prepareMediaRecorder();

            SurfaceTexture texture = textureView.getSurfaceTexture();
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());

            recordRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);

            List<Surface> surfaces = new ArrayList<>();

            // Set up Surface for the camera preview
            Surface previewSurface = new Surface(texture);
            surfaces.add(previewSurface);
            recordRequestBuilder.addTarget(previewSurface);

            // Set up Surface for the MediaRecorder
            Surface recordSurface = mediaRecorder.getSurface();
            surfaces.add(recordSurface);
            recordRequestBuilder.addTarget(recordSurface);

            // Set before the asynchronous session setup, so a second call returns early and
            // startRecordingIfActive can see whether stopRecording ran in the meantime.
            isRecording.set(true);

            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {

                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    recordSession = session;
                    // Starts frames flowing to both surfaces; the recorder itself starts
                    // afterwards on the posted task.
                    updateRecordRequest();

                    // startRecordingIfActive is the only caller of mediaRecorder.start in this
                    // class.
                    UiExecutor.post(() -> {
                        startRecordingIfActive();
                    });
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {}

                // Re-checks the flag because stopRecording may have cleared it while this task was
                // queued.
                private void startRecordingIfActive() {
                    if (!isRecording.get()) {
                        return;
                    }
                    mediaRecorder.start();
                    if (recordListener != null) {
                        recordListener.onStart();
                    }
                }
            }, backgroundHandler);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Only the record session's onConfigured calls this, so recordSession and recordRequestBuilder
     * are set; the flash is either a steady torch or off for the whole recording.
     */
    public final void updateRecordRequest() {
        if (cameraDevice == null) {
            return;
        }

        try {
            recordRequestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            recordRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            if (flashEnabled.get()) {
                recordRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            } else {
                recordRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            }
            CaptureRequest request = recordRequestBuilder.build();
            recordSession.setRepeatingRequest(request, null, backgroundHandler);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Closing the record session first stops frames reaching the recorder surface. stop then reset
     * returns the recorder to its initial state, so prepareMediaRecorder can configure it for the
     * next recording. isRecording is cleared last, after the preview session is rebuilt.
     */
    public void stopRecording() {
        closeRecordSession();
        if (null != mediaRecorder) {
            try {
                mediaRecorder.stop();
                mediaRecorder.reset();
            } catch (Exception e) {
                ErrorLogger.log(e);
                // stop() throws when nothing valid was recorded (stopped right after start, or
                // never started): the recorder still needs its reset, and the broken file is not
                // reported.
                mediaRecorder.reset();
                videoPath = null;
            }
        }

        // onFinish is not called when stop() threw, for example for a recording with no frames.
        if (recordListener != null && !TextUtils.isEmpty(videoPath)) {
            recordListener.onFinish(videoPath);
        }

        // The record session replaced the preview session, so preview is rebuilt here.
        createPreviewSession();

        // Cleared after the preview is rebuilt, so startRecording stays blocked until then.
        isRecording.set(false);
    }

    /**
     * Stops the orientation listener, releases the recorder, then closes the record session, the
     * preview session and the device, nulling each reference. openCameraWithSize creates a new
     * recorder through setUpCameraOutputs if the camera is opened again.
     */
    public void releaseCamera() {
        orientationListener.disable();
        orientationListener = null;
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
                mediaRecorder.reset();
                mediaRecorder.release();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            mediaRecorder = null;
        }
        closeRecordSession();
        recordSession = null;

        closeCamera();
        previewSession = null;
        cameraDevice = null;
    }

    /**
     * Closes the preview session before the device; the fields stay set, so callers such as
     * releaseCamera null them.
     */
    public final void closeCamera() {
        if (previewSession != null) {
            try {
                previewSession.close();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        if (cameraDevice != null) {
            try {
                cameraDevice.close();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Leaves recordSession set; closing a session that camera2 has already closed has no effect.
     */
    public final void closeRecordSession() {
        if (recordSession != null) {
            try {
                recordSession.close();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Closes the preview session, the device and then the record session without clearing any
     * field.
     */
    public void resetSessions() {
        closeCamera();
        closeRecordSession();
    }

    /**
     * Ignored while recording; the new value is applied when updateRecordRequest runs for the next
     * recording.
     */
    public void setFlashEnabled(boolean enabled) {
        if (isRecording.get()) {
            return;
        }
        flashEnabled.set(enabled);
    }

    public void setRecordListener(VideoRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    // 保存拍照的图片
    public final void captureStillPicture() {
        // Sends one still request to the ImageReader surface with the torch on and the JPEG
        // rotation taken from the current display rotation. Its completion callback calls
        // unlockFocus, which restarts the preview.
        try {
            if (null == cameraDevice) {
                return;
            }

            // A fresh builder each time, so none of these keys leak into the preview requests.
            final CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(imageReader.getSurface());
            // 使用相同 AE 和 AF 模式作为预览
            captureBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);

            captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);

            // 启用闪光灯
            captureBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);

            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            // getJpegOrientation needs sensorOrientation to have been set by setUpCameraOutputs.
            int rotation = getDisplay().getRotation();
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, getJpegOrientation(rotation));

            CameraCaptureSession.CaptureCallback CaptureCallback = new CameraCaptureSession.CaptureCallback() {

                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                                               @NonNull TotalCaptureResult result) {
                    unlockFocus();
                }
            };
            // Preview stops first and is restarted by unlockFocus once this capture completes. A
            // null handler delivers the callback on the calling thread's looper, here the
            // background thread when called from captureCallback.
            previewSession.stopRepeating();
            previewSession.capture(captureBuilder.build(), CaptureCallback, null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Sends one capture with an AF cancel trigger and auto-flash exposure, resets captureState to
     * 0 and resumes the stored preview request. The trigger and AE change stay on
     * previewRequestBuilder, so later requests built from it still carry them.
     */
    public final void unlockFocus() {
        try {
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);

            applyAutoExposureMode(previewRequestBuilder);
            previewSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
            captureState = 0;
            // previewRequest was built before these builder changes, so the resumed preview uses
            // its original settings.
            previewSession.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Sets CONTROL_AE_MODE_ON_AUTO_FLASH on the builder passed in; only unlockFocus calls this.
     */
    public final void applyAutoExposureMode(CaptureRequest.Builder requestBuilder) {
        // 应用自动曝光（自动闪光）模式
        requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
    }

    /**
     * Receives every partial and full result of the preview requests, so the state machine
     * advances on the background thread while preview frames arrive. States 0 and 4 do nothing.
     */
    public final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {

        // Flow: state 1 waits for a locked focus; if exposure has converged it moves to 4 and
        // captures, otherwise it runs a precapture (state 2). State 2 moves to 3 when exposure
        // reports PRECAPTURE or FLASH_REQUIRED, and 3 moves to 4 and captures once exposure leaves
        // PRECAPTURE.
        private void processCaptureResult(CaptureResult result) {
            switch (captureState) {
                // A device that reports no AF state gets a capture at once; captureState is not
                // changed to 4 in that case.
                case 1:
                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    if (afState == null) {
                        captureStillPicture();
                    } else if (CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED == afState ||
                            CaptureRequest.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {
                        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                        if (aeState == null || aeState == CaptureRequest.CONTROL_AE_STATE_CONVERGED) {
                            captureState = 4;
                            captureStillPicture();
                        } else {
                            triggerPrecapture();
                        }
                    }
                    break;
                // A null AE state counts as precapture started, so devices without AE reporting go
                // straight on to state 3.
                case 2:
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    if (aeState == null ||
                            aeState == CaptureRequest.CONTROL_AE_STATE_PRECAPTURE ||
                            aeState == CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED ) {
                        captureState = 3;
                    }
                    break;
                // Reuses the aeState variable declared in case 2, since the switch body shares one
                // scope.
                case 3:
                    aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    if (aeState == null || aeState != CaptureRequest.CONTROL_AE_STATE_PRECAPTURE) {
                        captureState = 4;
                        captureStillPicture();
                    }
                    break;
            }
        }

        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                                        @NonNull CaptureResult partialResult) {
            processCaptureResult(partialResult);
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                                       @NonNull TotalCaptureResult result) {
            processCaptureResult(result);
        }
    };

    /**
     * Sets the AE precapture trigger on the preview builder, moves to state 2 and sends one
     * capture whose results captureCallback follows.
     */
    public final void triggerPrecapture() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                        CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            } else {
                // Below API 23 the same key and value are set through reflection, looking up
                // set(Key, Object) and the static key field; a reflection failure is ignored and
                // the capture is still sent.
                try {
                    Method m = previewRequestBuilder.getClass()
                            .getMethod("set", Class.forName("android.hardware.camera2.CaptureRequest$Key"), Object.class);
                    Class<?> cls = Class.forName("android.hardware.camera2.CaptureRequest");
                    Field f = cls.getDeclaredField("CONTROL_AE_PRECAPTURE_TRIGGER");
                    Object t = CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_START;
                    m.invoke(previewRequestBuilder, f.get(null), t);
                } catch (Exception e) {}
            }
            // Set before the capture so the results of this request are handled as state 2.
            captureState = 2;
            previewSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * MediaRecorder requires this order: sources, then output format, then file and encoder
     * settings, then prepare. With previewSize 1280x720 the video is 1280x720 at 25 fps and
     * 2,000,000 bit/s, H.264 with AAC audio. The file path is stored in videoPath for
     * stopRecording to report.
     */
    public final void prepareMediaRecorder() throws IOException {
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置音频源为麦克风
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE); // 设置视频源为 Surface
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4); // 设置输出格式为 MPEG_4
        videoPath = getVideoFilePath(); // 获取视频文件路径

        // 必须放在 setOutputFormat 之后
        mediaRecorder.setOutputFile(videoPath); // 设置输出文件

        // Bit rate, frame rate, size and encoders must follow setOutputFormat and precede prepare.
        mediaRecorder.setVideoEncodingBitRate(2000000); // 设置视频编码比特率
        mediaRecorder.setVideoFrameRate(25); // 设置视频帧率
        mediaRecorder.setVideoSize(previewSize.getWidth(), previewSize.getHeight()); // 设置视频尺寸（宽度、高度）
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264); // 设置视频编码器

        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); // 设置音频编码器

        // 设置媒体播放时的显示方向
        mediaRecorder.setOrientationHint(getOrientationHint());

        // 准备录制
        mediaRecorder.prepare();
    }

    /**
     * Recreates the directory if it was removed since construction, then names the file after the
     * current time.
     */
    public final String getVideoFilePath() {
        File dir = new File(videoDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // Second precision, so two recordings started within the same second get the same path.
        String timestamp = createTimestamp();

        File file = new File(videoDir, timestamp + ".mp4");
        return file.getAbsolutePath();
    }

    /**
     * Uses the default locale and time zone, in the form yyyyMMdd_HHmmss.
     */
    public final String createTimestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    // Compare two {@code Size}s based on their areas.
    public static class SizeComparator implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            // Products are taken as long so large sizes cannot overflow int; signum gives -1, 0 or
            // 1. Example: 1920x1080 (2073600) against 1280x720 (921600) returns 1. Equal areas
            // return 0, and the sort keeps their original order.
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }
    }
}
