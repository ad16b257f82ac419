/*
 * Robolectric tests that drive a FaceAnalyzer one frame at a time and record every DetectCallback
 * event as a short string. Each frame is an NV21 buffer whose first byte is the frame number and
 * whose timestamp is that number times 100,000,000. The ML Kit model stub looks up faces by
 * timestamp and the engine stub looks up boxes by that first byte, so a test sets a frame's scene
 * by filling the two maps before analyzing it. The config is cut down to two steps, and the
 * assertions check which events were recorded and which one came last.
 */
package app.face.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;

import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.mv.engine.FaceBox;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.liveness.detect.report.bitmap.BitmapFileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import unnamed.DetectCallback;
import unnamed.DetectConfig;
import unnamed.FaceDebugReportTest;
import unnamed.FaceSdkSwitches;
import unnamed.ResultHolder;

/**
 * Action liveness on camera frames, through FaceAnalyzer as CameraX would call it. The faces
 * each frame shows (ML Kit) and the boxes of the silent engine are the frames' scene, set here.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceLivenessTest {
    private static final int W = 640;
    private static final int H = 480;

    /**
     * Faces keyed by frame timestamp; a frame with no entry shows no face to the model stub.
     */
    private final Map<Long, List<Face>> faces = new ConcurrentHashMap<>();
    /**
     * Engine boxes keyed by frame number; a frame with no entry shows no box.
     */
    private final Map<Integer, List<FaceBox>> boxes = new ConcurrentHashMap<>();
    /**
     * One holder per analyzed frame. frame() blocks on this queue, so a frame is not sent before
     * the last one has been processed.
     */
    private final BlockingQueue<ResultHolder> processed = new LinkedBlockingQueue<>();
    /**
     * Callback events in arrival order, each a string such as start:1 or failed:0:1102.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private NewMapActivity activity;
    private DetectConfig config;
    /**
     * Frame counter. Numbers start at 1 and key both maps.
     */
    private int frames;

    @Before
    public void setUp() {
        // Runs the full activity setup, so the analyzer gets a started activity as its context.
        activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        FaceDetection.setModel(image -> faces.getOrDefault(
                image.getMediaImage().getTimestamp(), Collections.emptyList()));
        // The byte is cast back to the frame number. Because byte is signed, the lookup matches
        // only for frame numbers up to 127; frame 128 would read as -128.
        com.mv.engine.FaceDetector.setInput(nv21 -> boxes.getOrDefault(
                (int) nv21[0], Collections.emptyList()));
        config = new DetectConfig();
        // Facing, then Smile
        config.getSteps().keySet().retainAll(Arrays.asList(1, 4));
    }

    @After
    public void tearDown() {
        // The stubs are static, so they are reset after each test to keep one test's scene out of
        // the next.
        FaceDetection.setModel(null);
        com.mv.engine.FaceDetector.setInput(null);
        // The static SDK switches are turned off again for the same reason.
        FaceSdkSwitches.available = false;
        FaceSdkSwitches.enabled = false;
    }

    @Test
    public void oneFaceDoingTheStepsEndsInSuccessWithTheDebugReportOn() throws Exception {
        // Switched on before any frame is analyzed, so the whole run goes into the report read at
        // the end.
        FaceDebugReportTest.reportOn();
        FaceAnalyzer analyzer = analyzer();
        // Frame 1: one frontal face with smile 0.1, for the facing step.
        frame(analyzer, face(0.1f), null);
        // This sleep has to outlast the 300 ms pause, or the smile frame below arrives too early.
        Thread.sleep(350); // the scheduler pauses 300 ms before the last step
        // Frame 2: smile 0.9, for the smile step.
        frame(analyzer, face(0.9f), null);
        // Seven frames with only an engine box and no ML Kit face drive the silent stage, task
        // 100, to its end.
        for (int i = 0; i < 7; i++) {
            frame(analyzer, null, new FaceBox(140, 220, 340, 420, 0.95f));
        }
        // Lets background work post its results, then runs them on the main looper so the
        // callbacks are recorded.
        idle();

        // containsAll checks only that the events are present; only the final event's place in the
        // order is asserted.
        assertTrue(events.toString(), events.containsAll(Arrays.asList(
                "start:1", "start:4", "progress:80", "start:100", "progress:100")));
        assertEquals("success:100", events.get(events.size() - 1));
        // The bitmap file list is reported, and it is empty.
        assertTrue(events.contains("files:0"));
        for (String event : events) {
            assertFalse(event, event.startsWith("failed"));
        }
        // The report holds the silent stage's progress 81 and its summary.
        String log = FaceDebugReportTest.report(activity);
        assertTrue(log, log.contains("{\"task\":\"progress\",\"key\":100,\"progress\":81,\"status\":1}"));
        assertTrue(log, log.contains("{\"task\":\"finishTask_silent\",\"suc\":true"));
    }

    @Test
    public void severalFacesUntilTheTimeoutFailWithMoreThanOneFace() throws Exception {
        // A 500 ms global timeout, which the 600 ms sleep below outlasts.
        config.setGlobalTimeoutMs(500);
        FaceAnalyzer analyzer = analyzer();
        // Two frontal faces in one frame, which the run answers with tip 5 and no progress.
        frame(analyzer, Arrays.asList(face(0.1f), face(0.1f)), null);
        Thread.sleep(600);
        // An extra frame after the timeout, analyzed directly because no holder is waited for;
        // idle() then flushes the callbacks.
        analyzer.analyze(proxy(++frames));
        idle();

        assertTrue(events.toString(), events.contains("tip:5"));
        assertEquals("failed:0:1102", events.get(events.size() - 1));
    }

    @Test
    public void tooManyRetriesFailWithTheLastTip() throws Exception {
        // No retries are allowed, so the first retry condition fails the whole run.
        config.setMaxRetry(0);
        FaceAnalyzer analyzer = analyzer();
        frame(analyzer, face(0.1f), null);
        Thread.sleep(350);
        frame(analyzer, Collections.emptyList(), null); // no face in the second step: a retry
        Thread.sleep(350);
        // This frame comes after the failure and must not change the final event.
        frame(analyzer, face(0.9f), null);
        idle();

        // The run starts over at step 1; the last tip (no face, 1) names the error.
        assertEquals("failed:1:1101", events.get(events.size() - 1));
        // With zero retries, onRetryStart is never called with 1.
        assertFalse(events.contains("retry:1"));
    }

    private FaceAnalyzer analyzer() {
        // Each result holder is queued so frame() can wait for it. The consumer is a Kotlin
        // function, so the lambda returns Unit.
        return new FaceAnalyzer(activity, config, holder -> {
            processed.add(holder);
            return Unit.INSTANCE;
        }, new Recorder());
    }

    /** Shows one frame (frontal face(s) for ML Kit, or boxes for the silent engine) and waits. */
    private void frame(FaceAnalyzer analyzer, Object shown, FaceBox box) throws Exception {
        // Pre-increment keeps numbers starting at 1, and tests that call proxy directly share the
        // same counter.
        int n = ++frames;
        // shown is one Face, a list of faces (possibly empty, meaning a frame with no face), or
        // null for no ML Kit entry at all.
        if (shown instanceof Face) {
            // The key must equal proxy(n)'s timestamp for the stub to find it; frame 3 uses
            // 300,000,000.
            faces.put(n * 100_000_000L, Collections.singletonList((Face) shown));
        } else if (shown != null) {
            @SuppressWarnings("unchecked")
            List<Face> list = (List<Face>) shown;
            faces.put(n * 100_000_000L, list);
        }
        if (box != null) {
            boxes.put(n, Collections.singletonList(box));
        }
        analyzer.analyze(proxy(n));
        // Fails the test if the analyzer has not handed back a holder within 5 seconds.
        assertNotNull("frame " + n + " not processed", processed.poll(5, TimeUnit.SECONDS));
    }

    private static ImageProxy proxy(int n) {
        // NV21 takes 1.5 bytes per pixel: 640 × 480 × 3 / 2 = 460,800 bytes.
        byte[] nv21 = new byte[W * H * 3 / 2];
        nv21[0] = (byte) n;
        // Rotation 270 makes the 640×480 buffer an upright frame 480 wide and 640 tall, which
        // face() coordinates assume.
        return new ImageProxy(nv21, W, H, 270, n * 100_000_000L);
    }

    /** A frontal face in the middle of the upright 480x640 frame. */
    private static Face face(float smiling) {
        // A 240 by 240 box from (120, 200) to (360, 440), centred at (240, 320), the middle of the
        // upright frame. The third argument is the smile value.
        return new Face(new Rect(120, 200, 360, 440), 7, smiling, 0.9f, 0.9f, 0f, 0f, 0f,
                Collections.emptyList());
    }

    private void idle() throws Exception {
        // The sleep gives analyzer threads time to post their work before the main looper is
        // drained.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records each callback as a kind:value string so tests can compare events by text.
     */
    private class Recorder implements DetectCallback {
        @Override
        public void onTip(int code, String msg) {
            events.add("tip:" + code);
        }

        @Override
        public void onDetectStart(int taskType) {
            events.add("start:" + taskType);
        }

        @Override
        public void onDetectSuccess(int taskType) {
            events.add("success:" + taskType);
        }

        @Override
        public void onDetectFailed(int taskType, int error) {
            events.add("failed:" + taskType + ":" + error);
        }

        @Override
        public void onProgress(int progress) {
            events.add("progress:" + progress);
        }

        @Override
        public void onRetryStart(int tryTimes) {
            events.add("retry:" + tryTimes);
        }

        @Override
        public void onBitmapFiles(List<? extends BitmapFileInfo> bitmapFiles) {
            events.add("files:" + bitmapFiles.size());
        }
    }
}
