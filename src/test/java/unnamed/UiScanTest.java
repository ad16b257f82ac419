/*
 * Robolectric tests for three scanning views inside a set-up NewMapActivity. ScanResultPointView
 * turns barcode boxes on a snapshot into clickable point views and reports clicks, renders and
 * empty results to a listener. ViewfinderView runs a scan-line animator only while it is attached.
 * The OCR test feeds surface callbacks to OcrScanView by hand and checks its preview matrix. It
 * then sends results and stop/reset calls through the shared OcrScanCallbackHolder, which stops
 * forwarding once the view is detached.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.ocr.Ajx3OcrScanView;
import com.valdevia.map.R;
import com.valdevia.multiscan.view.ScanResultPointView;
import com.valdevia.multiscan.view.ViewfinderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The multi-scan result points and viewfinder, and the OCR scan view. */
@RunWith(RobolectricTestRunner.class)
public class UiScanTest {

    /**
     * Rebuilt per test, so each test starts with an empty content frame.
     */
    private NewMapActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
    }

    @Test
    public void scanResultShowsOnePointPerBarcodeAndReportsTheTappedValue() {
        // Records listener events in order, so the test can check that rendering is reported
        // before a click.
        final List<String> events = new ArrayList<>();
        ScanResultPointView view = new ScanResultPointView(activity);
        view.setOnResultPointClickListener(new ScanResultPointView.ResultPointListener() {
            @Override
            public void onResultClick(String rawValue) {
                events.add("click:" + rawValue);
            }

            @Override
            public void onBeforeRender() {
                events.add("render");
            }

            @Override
            public void onResultsEmpty() {
                events.add("empty");
            }
        });
        ConfigOptions.Builder style = new ConfigOptions.Builder();
        style.width = 30;
        // The tag is a colour string; "#FF0000" later shows as Color.RED on the point background.
        style.tag = "#FF0000";
        view.setScanConfig(style.build());
        // A 100x100 snapshot in a 200x200 preview scales every coordinate by 2.
        Bitmap snapshot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The snapshot fills the square preview at twice its size.
        view.setScanResult(Arrays.asList(
                new Barcode(new Rect(10, 10, 30, 30), "raw-1", "Shown 1"),
                new Barcode(new Rect(60, 100, 80, 140), "raw-2", "Shown 2")), snapshot, new Size(200, 200));

        ViewGroup points = view.findViewById(R.id.fl_result_point_root);
        assertEquals(View.VISIBLE, points.getVisibility());
        // One child view per barcode, in the order given.
        assertEquals(2, points.getChildCount());
        View first = points.getChildAt(0);
        // The first box centre (20, 20) scales to (40, 40); the point is 30 wide, so its top-left
        // sits 15 back, at 25.
        assertEquals(40 - 15, first.getX(), 0.01);
        assertEquals(40 - 15, first.getY(), 0.01);
        // With two or more barcodes each point shows an arrow; a single barcode hides it (checked
        // below).
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_point_arrow).getVisibility());
        ImageView point = first.findViewById(R.id.iv_point_bg);
        assertEquals(Color.RED, ((GradientDrawable) point.getDrawable()).getColor().getDefaultColor());
        point.performClick();
        // "render" comes before any click, and the click reports the raw value, not the display
        // value.
        assertEquals(Arrays.asList("render", "click:raw-1"), events);

        // One barcode: no arrow, the default 40 dp point.
        view.setScanConfig(new ConfigOptions.Builder().build());
        view.setScanResult(Collections.singletonList(new Barcode(new Rect(0, 0, 10, 10), "r", "d")), snapshot, new Size(200, 200));
        assertEquals(View.GONE, points.getChildAt(0).findViewById(R.id.iv_point_arrow).getVisibility());
        // The default style gives a 40 wide point.
        assertEquals(40, points.getChildAt(0).getLayoutParams().width);

        view.setScanResult(Collections.emptyList(), snapshot, new Size(200, 200));
        assertEquals("empty", events.get(events.size() - 1));
        // An empty result fires onResultsEmpty and hides the whole point layer.
        assertEquals(View.GONE, points.getVisibility());

        // A view never given a style draws its points in the default style too.
        ScanResultPointView plain = new ScanResultPointView(activity);
        plain.setScanResult(Collections.singletonList(new Barcode(new Rect(0, 0, 10, 10), "r", "d")), snapshot, new Size(200, 200));
        // Same 40 wide default as a view reset to the default style.
        assertEquals(40, ((ViewGroup) plain.findViewById(R.id.fl_result_point_root)).getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void viewfinderRunsItsLineWhileAttached() {
        ViewfinderView finder = new ViewfinderView(activity, null);
        FrameLayout root = activity.findViewById(android.R.id.content);
        // Attaching the view, not measuring it, is what the animator lifecycle depends on.
        root.addView(finder, new FrameLayout.LayoutParams(300, 600));
        finder.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        finder.layout(0, 0, 300, 600);
        // The scan bitmap is sized to the laid-out width of 300.
        assertEquals(300, finder.scanBitmap.getWidth());
        finder.setFrameOffsets(100, 50);
        ValueAnimator line = finder.scanAnimator;
        assertTrue(line.isRunning());
        // The line starts at the first frame offset, 100.
        assertEquals(100, ((Integer) line.getAnimatedValue()).intValue());
        line.setCurrentPlayTime(1500);
        // Fixes the value halfway through playback at 325, tying the test to the animator's range
        // and duration.
        assertEquals(325, ((Integer) line.getAnimatedValue()).intValue());
        root.removeView(finder);
        // Detaching stops the animator and clears the field; the local reference lets the test
        // confirm it really stopped.
        assertNull(finder.scanAnimator);
        assertFalse(line.isRunning());
    }

    @Test
    public void ocrViewTracksItsSurfaceAndTheHolderHandsOnResults() {
        FrameLayout parent = activity.findViewById(android.R.id.content);
        Ajx3OcrScanView ocr = new Ajx3OcrScanView(activity);
        parent.addView(ocr);
        // scanView is the OcrScanView the wrapper creates; the test drives it directly.
        OcrScanView scan = ocr.scanView;
        final int[] ready = {0};
        scan.setReadyListener(() -> ready[0]++);
        SurfaceHolder holder = scan.getSurfaceHolder();
        // No real surface exists under Robolectric, so the fake holder's callbacks are invoked by
        // hand.
        for (SurfaceHolder.Callback callback : shadowOf(scan.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            // Set between surfaceCreated and surfaceChanged, so the matrix built on the size
            // change uses 180 degrees.
            scan.rotation = 180;
            callback.surfaceChanged(holder, 0, 100, 200);
        }
        assertTrue(scan.isSurfaceReady());
        assertEquals(100, scan.getWidth());
        // The ready listener fires exactly once for the surface becoming usable.
        assertEquals(1, ready[0]);
        float[] corner = {0, 0};
        scan.previewMatrix.mapPoints(corner);
        assertEquals(100, corner[0], 0.01);
        // A 180 degree turn about the centre of a 100x200 surface sends the origin to the opposite
        // corner (100, 200).
        assertEquals(200, corner[1], 0.01);

        // The holder is a singleton, so its listener and scan state are shared across every OCR
        // view.
        OcrScanCallbackHolder callbacks = OcrScanCallbackHolder.getInstance();
        final List<String> results = new ArrayList<>();
        callbacks.setResultListener(results::add);
        callbacks.dispatchResult("京A12345");
        assertEquals("京A12345", results.get(0));
        callbacks.stopScan();
        assertFalse(ocr.isScanning());
        callbacks.resetScan();
        // stopScan and resetScan reach the attached view and toggle its scanning state.
        assertTrue(ocr.isScanning());
        parent.removeView(ocr);
        callbacks.dispatchResult("late");
        // After the view is removed, results are no longer forwarded, so "late" never reaches the
        // list.
        assertEquals(1, results.size());
    }
}
