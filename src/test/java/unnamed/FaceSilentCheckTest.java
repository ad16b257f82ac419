/*
 * Feeds zero-filled 640 by 480 NV21 buffers through FaceCaptureController.processFrame. The
 * FaceDetector input hook returns whatever boxes the test put in shown, so each frame's detection
 * is set by the test, not computed from pixels. A DetectTaskTracker on the shared config tracks
 * progress, and one CoreListener records every callback as a short string. The result callback
 * collects each DetectionResult. controller() creates the task, so it must run before
 * task.onTaskStart.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.mv.engine.FaceBox;
import com.mv.engine.FaceDetector;
import com.valdevia.activity.NewMapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Silent check on NV21 frames through FaceCaptureController. The boxes and confidences the
 * engine yields for each frame are the frame's scene, set here.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceSilentCheckTest {
    /**
     * Frame size given to processFrame. An NV21 buffer is W*H*3/2 bytes: a full-size luma plane
     * plus a half-size interleaved chroma plane.
     */
    private static final int W = 640;
    private static final int H = 480;

    /**
     * Listener callbacks as "kind:args" strings, in the order they arrived.
     */
    private final List<String> events = new ArrayList<>();
    private final List<DetectionResult> results = new ArrayList<>();
    private final DetectConfig config = new DetectConfig();
    /**
     * The boxes the engine hook returns for the next frame; frame() replaces it before every call.
     */
    private List<FaceBox> shown = Collections.emptyList();
    private NewMapActivity activity;
    private DetectTaskTracker task;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        // The lambda reads shown when called, not when set, so each assignment in frame() changes
        // what that frame detects.
        FaceDetector.setInput(nv21 -> shown);
    }

    @After
    public void tearDown() {
        // Clears the static hook so tests in other classes do not see this class's boxes.
        FaceDetector.setInput(null);
        FaceSdkSwitches.enabled = false;
    }

    @Test
    public void sevenConfidentFramesFinishTheTask() {
        FaceCaptureController controller = controller();
        task.onTaskStart();
        // Six confident frames return false and send no events. The seventh finishes the task, and
        // progress 100 is the only event of the run.
        for (int i = 0; i < 6; i++) {
            assertFalse(frame(controller, centred(0.95f)));
        }
        assertTrue(frame(controller, centred(0.95f)));

        assertEquals(Collections.singletonList("progress:100"), events);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        DetectionResult first = results.get(0);
        // Result coordinates are mapped to the screen. left scales 140 by widthPixels/480, and
        // bottom scales 420 by heightPixels/widthPixels, both truncated; a 1080-wide screen gives
        // left (int)(140*2.25) = 315. The face rect stays in frame coordinates.
        assertEquals((int) (140 * (dm.widthPixels / 480f)), first.getLeft());
        assertEquals((int) (420 * (dm.heightPixels / (float) dm.widthPixels)), first.getBottom());
        assertEquals(new Rect(140, 220, 340, 420), first.getFaceRect());
        assertEquals(0.95f, first.getConfidence(), 0f);
    }

    @Test
    public void eachFailedCheckTellsItsStatus() {
        FaceCaptureController controller = controller();
        task.onTaskStart();
        // Six frames with one failed check each: no face, two faces, an 80 px box, a 460 px box, a
        // box in the corner, and a low confidence. Each yields one tip, in that order. The first
        // two results record no face and more than one face.
        frame(controller);
        frame(controller, centred(0.95f), centred(0.95f));
        frame(controller, new FaceBox(200, 280, 280, 360, 0.95f));
        frame(controller, new FaceBox(10, 90, 470, 550, 0.95f));
        frame(controller, new FaceBox(0, 0, 200, 200, 0.95f));
        frame(controller, centred(0.5f));

        assertEquals(Arrays.asList("tip:1", "tip:5", "tip:7", "tip:6", "tip:2", "tip:10"), events);
        assertFalse(results.get(0).getHasFace());
        assertTrue(results.get(1).getHasMoreFace());
    }

    @Test
    public void engineThatCannotLoadReportsInitError() {
        // With a null hook the engine fails to load while the controller is built. The failure
        // arrives before any frame, and later frames return false.
        FaceDetector.setInput(null);
        FaceCaptureController controller = controller();

        assertEquals("failed:100:41012", events.get(0));
        assertFalse(frame(controller, centred(0.95f)));
    }

    @Test
    public void taskPastItsTimeoutFails() throws Exception {
        FaceSdkSwitches.enabled = true; // with the debug report on, success also needs progress 81 counted
        // A 1000 ms timeout and a 1100 ms sleep put the ninth frame past the limit. The eight
        // frames before it do not finish the task because of the report condition noted above, so
        // the task is still running when it times out.
        config.timeoutMs = 1000;
        FaceCaptureController controller = controller();
        task.onTaskStart();
        for (int i = 0; i < 8; i++) {
            assertFalse(frame(controller, centred(0.95f)));
        }
        Thread.sleep(1100);
        assertFalse(frame(controller, centred(0.95f)));

        // The failure is the only event, so the eight earlier frames sent no progress.
        assertEquals(Collections.singletonList("failed:100:41007"), events);
    }

    @Test
    public void releaseWaitsForTheFrameInDetection() throws Exception {
        FaceCaptureController controller = controller();
        task.onTaskStart();
        CountDownLatch detecting = new CountDownLatch(1);
        CountDownLatch released = new CountDownLatch(1);
        // Blocks the worker inside detection until released is counted down, so the release
        // request is made while a frame is in flight.
        FaceDetector.setInput(nv21 -> {
            detecting.countDown();
            try {
                released.await(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return Collections.singletonList(centred(0.95f));
        });
        Thread worker = new Thread(() -> frame(controller));
        worker.start();
        assertTrue(detecting.await(5, TimeUnit.SECONDS));
        // Release is scheduled on the main looper, and idling 200 ms runs that schedule while the
        // worker is still blocked. The result below shows the in-flight frame still completed with
        // its 0.95 confidence.
        controller.scheduleEngineRelease();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        released.countDown();
        worker.join();

        assertEquals(0.95f, results.get(0).getConfidence(), 0f);
    }

    private FaceCaptureController controller() {
        CoreListener listener = new CoreListener() {
            @Override
            public void onDetectStart(int taskType) {
                events.add("start:" + taskType);
            }

            @Override
            public void onRetryStart(int tryTimes) {
                events.add("retry:" + tryTimes);
            }

            @Override
            public void onTip(int code, String msg) {
                events.add("tip:" + code);
            }

            @Override
            public void onProgress(int progress) {
                events.add("progress:" + progress);
            }

            @Override
            public void onDetectFailed(int taskType, int errorCode) {
                events.add("failed:" + taskType + ":" + errorCode);
            }

            @Override
            public void onDetectSuccess(int taskType) {
                events.add("success:" + taskType);
            }
        };
        // A new task for each controller, so counts start fresh. The tests read this field
        // afterwards to start the task.
        task = new DetectTaskTracker(config, listener);
        // The result callback keeps only holder.result, appending each result in the order it is
        // handed over.
        return new FaceCaptureController(activity, task, holder -> {
            results.add(holder.result);
            return Unit.INSTANCE;
        }, listener);
    }

    private boolean frame(FaceCaptureController controller, FaceBox... boxes) {
        shown = Arrays.asList(boxes);
        // The pixels never matter, because the hook decides what is detected.
        return controller.processFrame(new byte[W * H * 3 / 2], W, H);
    }

    /** A 200 px face in the middle of a 480x640 frame. */
    private static FaceBox centred(float confidence) {
        // x 140 to 340 and y 220 to 420 give a 200 px box centred at (240, 320).
        return new FaceBox(140, 220, 340, 420, confidence);
    }
}
