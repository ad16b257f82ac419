/*
 * Robolectric tests for camera video recording, media selection limits and share parameter
 * building, each run against a freshly set-up NewMapActivity. The camera tests register fake
 * cameras with both camera APIs and grant permissions first. They then drive
 * VideoRecordCameraController through open, record, stop, switch and release. After each
 * asynchronous step they drain its background looper and the main looper. Assertions read the
 * controller's fields directly, so they depend on those fields keeping their names and meanings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Size;

import com.blm.videorecorder.common.entity.MultiMedia;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.views.videorecord.VideoRecordCameraController;
import com.valdevia.ajx3.views.videorecord.VideoRecordTextureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Video recording on the camera, the media selection and the share parameters. */
@RunWith(RobolectricTestRunner.class)
public class UiMediaTest {

    /**
     * Rebuilt before every test, so camera registrations, granted permissions and selections never
     * carry over between tests.
     */
    private NewMapActivity activity;

    @Before
    public void start() {
        // setup() drives the activity through create, start and resume, so it has resources, a
        // display and an external cache directory.
        activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
    }

    /**
     * Registers one camera twice: once with the camera2 CameraManager shadow and once with the old
     * Camera API shadow. The id must be a decimal string because it is also parsed as an int.
     */
    private static void addCamera(Context context, String id, int facing) {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.LENS_FACING, facing);
        // A 90 degree sensor means landscape output sizes fit a portrait preview with width and
        // height swapped.
        shadowOf(camera).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // 0x21 is the camera HAL's BLOB format, which JPEG outputs use.
        shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, new Size(1920, 1080))
                .addOutputSize(0x21, new Size(1280, 720))
                .addOutputSize(0x21, new Size(640, 480)).build());
        // The characteristics are complete before registration, so the controller never sees a
        // half-configured camera.
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, camera);
        // The same camera as the old camera API describes it.
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Maps the camera2 lens constant onto the old API's constants; any value other than front
        // counts as back.
        info.facing = facing == CameraCharacteristics.LENS_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        // A non-numeric id throws NumberFormatException here, after the camera2 registration has
        // already happened.
        ShadowCamera.addCameraInfo(Integer.parseInt(id), info);
    }

    /**
     * Camera work hops between the controller's background thread and the main thread. Three
     * alternating drains let a chain of such hand-offs finish. backgroundHandler must already
     * exist, so callers use this only after openCameraWhenReady.
     */
    private static void idle(VideoRecordCameraController controller) {
        for (int i = 0; i < 3; i++) {
            shadowOf(controller.backgroundHandler.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cameraPreviewsAndRecordsAnMp4() {
        // The front camera is registered first with id "1", so the later check for "0" shows the
        // back camera is preferred, not the first one found.
        addCamera(activity, "1", CameraCharacteristics.LENS_FACING_FRONT);
        addCamera(activity, "0", CameraCharacteristics.LENS_FACING_BACK);
        // Granted before opening; without CAMERA the open does nothing (see the next test).
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoRecordTextureView preview = new VideoRecordTextureView(activity);
        // Gives the preview a surface texture up front so the controller can open without waiting
        // for one.
        preview.setSurfaceTexture(new SurfaceTexture(false));
        VideoRecordCameraController controller = new VideoRecordCameraController(activity, preview);
        // Collects callbacks in order: "start" for each start, then the path for each finished
        // file.
        final List<String> heard = new ArrayList<>();
        controller.setRecordListener(new VideoRecordListener() {
            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onFinish(String path) {
                heard.add(path);
            }
        });

        controller.openCameraWhenReady();
        idle(controller);
        // The back camera, at the largest size within 720x1280 (sensor at 90 degrees).
        assertEquals("0", controller.cameraId);
        // 1920x1080 is passed over.
        assertEquals(new Size(1280, 720), controller.previewSize);
        assertNotNull(controller.cameraDevice);
        assertNotNull(controller.previewSession);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, preview.getRatioWidth());
        // The preview keeps the 720:1280 aspect at full screen width; for example, a 1080 px wide
        // screen gives 1280 * 1080 / 720 = 1920.
        assertEquals(1280 * screenWidth / 720, preview.getRatioHeight());

        controller.startRecording();
        idle(controller);
        assertEquals("start", heard.get(0));
        File video = new File(controller.videoPath);
        // Recordings go into a "videorecord" folder under the external cache directory.
        assertEquals(new File(activity.getExternalCacheDir(), "videorecord"), video.getParentFile());
        assertTrue(video.getName().endsWith(".mp4"));
        // No switching or flash change while recording.
        controller.switchCamera();
        // The id stays "0", so the switch call during recording was ignored.
        assertEquals("0", controller.cameraId);

        controller.stopRecording();
        idle(controller);
        // onFinish reports the same path the controller recorded into.
        assertEquals(controller.videoPath, heard.get(1));
        assertFalse(controller.isRecording.get());

        // A stop that fails (nothing valid recorded) still resets the recorder and reports no file.
        MediaRecorder failing = new MediaRecorder() {
            @Override
            public void stop() {
                throw new IllegalStateException("stop failed");
            }
        };
        // Swapped in before the next start, so the controller must reuse its mediaRecorder field
        // rather than build a new recorder.
        controller.mediaRecorder = failing;
        controller.startRecording();
        idle(controller);
        controller.stopRecording();
        idle(controller);
        // Three entries are "start", the first file path and the second "start"; the failed stop
        // added no path.
        assertEquals(3, heard.size());
        // STATE_INITIAL shows the recorder was reset after the exception.
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, shadowOf(failing).getState());

        controller.switchCamera();
        idle(controller);
        // Once recording has stopped, switching moves from the back camera "0" to the front camera
        // "1".
        assertEquals("1", controller.cameraId);
        controller.releaseCamera();
        assertNull(controller.cameraDevice);
        // Releasing drops both the camera device and the recorder, so neither can be reused
        // afterwards.
        assertNull(controller.mediaRecorder);
    }

    @Test
    public void withoutCameraPermissionALaterOpenIsNotLockedOut() {
        addCamera(activity, "0", CameraCharacteristics.LENS_FACING_BACK);
        VideoRecordTextureView preview = new VideoRecordTextureView(activity);
        preview.setSurfaceTexture(new SurfaceTexture(false));
        VideoRecordCameraController controller = new VideoRecordCameraController(activity, preview);
        controller.openCameraWhenReady();
        // No permission was granted, so nothing opened.
        assertNull(controller.cameraDevice);
        // Checked without idling, so the permit comes back synchronously inside the refused call.
        assertEquals(1, controller.cameraOpenLock.availablePermits());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller.openCameraWhenReady();
        idle(controller);
        assertNotNull(controller.cameraDevice);

        // A camera that cannot be opened (gone) gives the permit back too.
        shadowOf((CameraManager) activity.getSystemService(Context.CAMERA_SERVICE)).removeCamera("0");
        // Camera "0" no longer exists, so this open fails; its permit must be back at once, again
        // without idling.
        controller.openCameraWhenReady();
        assertEquals(1, controller.cameraOpenLock.availablePermits());
    }

    /**
     * Equal n gives an equal jpeg URI, which lets later calls find an item already added.
     */
    private static MultiMedia image(int n) {
        return new MultiMedia("image/jpeg", Uri.parse("file:///sdcard/DCIM/" + n + ".jpg"), null);
    }

    @Test
    public void selectionKeepsTypesLimitsAndItsState() {
        MediaSelection selection = new MediaSelection(activity);
        // A null bundle starts an empty selection.
        selection.restoreState(null, false);
        assertTrue(selection.addItem(image(1)));
        // After one image the selection is typed as images (1), which is what rejects the video
        // below.
        assertEquals(1, selection.collectionType);
        MultiMedia video = new MultiMedia("video/mp4", Uri.parse("file:///sdcard/v.mp4"), null);
        // checkSelectable returns an item describing why the media can't be added; addItem throws
        // instead of returning false.
        assertEquals(activity.getString(com.blm.videorecorder.R.string.error_type_conflict),
                selection.checkSelectable(video).getMessage());
        try {
            selection.addItem(video);
            fail("images and videos mixed");
        } catch (IllegalArgumentException expected) {
        }
        // Adds images 2 to 9, nine in all, which fills the selection.
        for (int n = 2; n <= 9; n++) {
            selection.addItem(image(n));
        }
        assertTrue(selection.isFull());
        assertEquals(activity.getString(com.blm.videorecorder.R.string.error_over_count, 9),
                selection.checkSelectable(image(10)).getMessage());
        // Images went in as 1 to 9, so the third one reports 3: positions count from one.
        assertEquals(3, selection.positionOf(image(3)));
        // Paths come from the URI path, without the file scheme.
        assertEquals("/sdcard/DCIM/1.jpg", selection.getSelectedPaths().get(0));

        Bundle saved = selection.createStateBundle();
        MediaSelection restored = new MediaSelection(activity);
        // Restoring the saved bundle brings back both the items and the collection type.
        restored.restoreState(saved, true);
        assertEquals(9, restored.getCount());
        assertEquals(1, restored.collectionType);
        assertTrue(restored.removeItem(image(1)));
        // A null result means selectable: removing image 1 freed a slot under the nine-item limit.
        assertNull(restored.checkSelectable(image(1)));
    }

    @Test
    public void shareParamsFollowTheShareType() {
        Bitmap grabbed = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ShareInfo info = new ShareInfo();
        info.title = "My trip";
        info.content = "Arrived";
        info.url = "https://example.com/t/1";
        info.imageUrl = "https://example.com/i.png";
        info.channel = 3;
        // Share type "0" builds a page with content type 0 carrying the grabbed bitmap and the
        // link.
        info.shareType = "0";
        ShareParams.Content page = ShareParamBuilder.buildBasicParams(info, grabbed);
        assertEquals(0, page.contentType);
        assertEquals(grabbed, page.image);
        assertEquals("https://example.com/t/1", page.url);
        info.shareType = "3";
        info.appId = "gh_1";
        // Type "3" is not a basic share, so buildBasicParams gives null and buildExtendedParams
        // must be used.
        assertNull(ShareParamBuilder.buildBasicParams(info, grabbed));
        ShareParams.Content mini = ShareParamBuilder.buildExtendedParams(info, grabbed);
        // The extended build for type "3" gives content type 5 and carries the appId.
        assertEquals(5, mini.contentType);
        assertEquals("gh_1", mini.appId);
        assertEquals("weixin", ShareParamBuilder.platformNameOf(3));
        // Channel 3 maps to "weixin"; an unmapped channel such as 7 gives an empty string, not
        // null.
        assertEquals("", ShareParamBuilder.platformNameOf(7));
        assertEquals("My trip", ShareParamBuilder.buildSimpleParams(info).title);
    }
}
