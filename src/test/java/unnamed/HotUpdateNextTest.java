/*
 * Tests the next (diff) pipeline, in which an interrupted download keeps a partial file under the
 * cache directory's ajx_cp_diff_tmp and later continues with an HTTP Range request. @Before starts
 * a first manager in driver mode, waits until poi's partial file has bytes, calls resumeNext, and
 * waits for the running task to report STOPPED before the server switches to fast responses. Each
 * test then gives a second manager the same JSON and checks the break point, the installed file,
 * the listener events and the cached diff records. The dispatcher records the Range header of
 * every non-home request in ranges and answers a ranged request with 206 and the tail of POI.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.HotUpdateCurrentTest.installed;
import static unnamed.HotUpdateCurrentTest.md5;
import static unnamed.HotUpdateCurrentTest.waitFor;

import android.os.Looper;

import com.valdevia.activity.NewMapActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The next (diff) pipeline: a download is interrupted and continues from its break point.
 */
@RunWith(RobolectricTestRunner.class)
public class HotUpdateNextTest {

    /**
     * HOME is 13 chars. With POI's 40,000 that gives the totalSize of 40,013 checked after the
     * first apply.
     */
    static final String HOME = "var home = 1;";
    static final String POI = "p".repeat(40_000);

    final MockWebServer server = new MockWebServer();
    /**
     * Synchronized, because the server's threads append here while the test thread reads the last
     * entry.
     */
    final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile, because the test thread clears it after the interruption and the dispatcher reads
     * it on a server thread.
     */
    volatile boolean slow = true;
    NewMapActivity activity;
    String json;
    /**
     * The first manager is kept as a field so the setup can poll its runningNext status.
     */
    HotUpdateManager first;

    @Before
    public void interruptFirstRun() throws Exception {
        activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        // a driver session refreshes the SaaS bundle files
        AppConfig.getInstance().put("isDriver", "true");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // home is always served whole and its requests are not recorded.
                if (request.getPath().equals("/home.js")) {
                    return new MockResponse().setBody(HOME);
                }
                String range = request.getHeader("Range");
                // String.valueOf turns a missing header into "null", so a request for the whole
                // file is recorded too.
                ranges.add(String.valueOf(range));
                if (range != null) {
                    // Strips the "bytes=" prefix and the trailing "-": "bytes=1024-" gives
                    // substring(6, 10), which is "1024". A range with an end value would not
                    // parse.
                    int from = Integer.parseInt(range.substring(6, range.length() - 1));
                    // Returning only the suffix means the partial file plus this body equals POI
                    // exactly.
                    return new MockResponse().setResponseCode(206).setBody(POI.substring(from));
                }
                MockResponse whole = new MockResponse().setBody(POI);
                // Only the first run is throttled. After slow is cleared, whole-file requests come
                // back at full speed.
                return slow ? whole.throttleBody(1024, 100, TimeUnit.MILLISECONDS) : whole;
            }
        });
        server.start();
        // Only home carries "type", and neither bundle has a mode. poi's mode comes from
        // bundleInfo, and the first test checks it is stored as "all".
        JSONArray bundles = new JSONArray()
                .put(new JSONObject().put("bundleName", "home").put("fileName", "home.js").put("type", 1)
                        .put("url", server.url("/home.js")).put("md5", md5(HOME)).put("size", HOME.length()))
                .put(new JSONObject().put("bundleName", "poi").put("fileName", "poi.js")
                        .put("url", server.url("/poi.js")).put("md5", md5(POI)).put("size", POI.length()));
        JSONObject group = new JSONObject().put("totalSize", HOME.length() + POI.length()).put("bundles", bundles);
        JSONObject info = new JSONObject().put("bundles", new JSONArray().put(new JSONObject().put("bundleName", "poi").put("mode", "all")));
        // json is kept so that each test can replay the identical response after the interruption.
        json = new JSONObject().put("publishOrderId", "nx-1").put("bundleInfo", info)
                .put("groups", new JSONArray().put(group)).toString();

        first = new HotUpdateManager(activity);
        UpdateResult result = new UpdateResult();
        // Both bundles are queued. The return value and result.count agree, and result.totalSize
        // takes the group's totalSize.
        assertEquals(2, first.applyNextUpdate(json, true, result));
        assertEquals(2, result.count);
        assertEquals(HOME.length() + POI.length(), result.totalSize);
        File part = new File(activity.getCacheDir(), "ajx_cp_diff_tmp/poi.js");
        // A non-empty partial file proves some of poi's bytes reached disk before the
        // interruption.
        waitFor(() -> part.length() > 0);
        first.resumeNext();
        // Waiting for STOPPED makes sure the first manager has let go of the partial file before a
        // test starts the second one.
        waitFor(() -> DownloadTask.STOPPED == first.runningNext.get(0).status);
        // Cleared only now, so the interrupted request stays throttled to the end.
        slow = false;
    }

    @After
    public void tearDown() throws Exception {
        // AppConfig is a singleton, so the driver flag set in setup is reset to keep it from
        // leaking into other test classes.
        AppConfig.getInstance().put("isDriver", null);
        server.shutdown();
    }

    @Test
    public void sameResponseAfterRestartResumesFromBreakPoint() throws Exception {
        // The partial length on disk is the offset the resumed request has to ask for.
        long have = new File(activity.getCacheDir(), "ajx_cp_diff_tmp/poi.js").length();
        assertTrue(UpdateCache.getNextState(activity).contains("poi.js"));
        List<String> events = new ArrayList<>();
        HotUpdateManager second = new HotUpdateManager(activity);
        // The listener turns callbacks into strings. Progress is logged only at written == total,
        // so intermediate ticks do not make the list depend on timing.
        second.setListener(new HotUpdateManager.UpdateListener() {
            public void onComplete() { events.add("complete"); }
            public void onStart(long length) { events.add("start " + length); }
            public void onAllFinished() { events.add("all"); }
            public void onFailed() { events.add("failed"); }
            public void onProgress(long written, long total) {
                if (written == total) events.add("progress " + total);
            }
        });

        // Without the clean flag nothing is counted as queued, yet the saved state still resumes
        // poi.
        assertEquals(0, second.applyNextUpdate(json, false, new UpdateResult()));
        waitFor(() -> !second.isPendingAppend());
        // Listener callbacks are posted to the main looper, and idling it runs them before events
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The last request asked for "bytes=<have>-", so the download went on from the break point
        // and did not start over.
        assertEquals("bytes=" + have + "-", ranges.get(ranges.size() - 1));
        assertEquals(POI, installed("poi.js"));
        // onStart gets poi's 40,000 and not the group total, because only poi was left to
        // download.
        assertEquals(List.of("start 40000", "progress 40000", "complete", "all"), events);
        String dir = HotUpdateStore.getInstance().getBundleDir();
        assertTrue(new File(dir, "bundle_info.json").isFile());
        assertTrue(new File(HotUpdateStore.getInstance().getDiffDir(), "diff_version.json").isFile());
        assertEquals("all", HotUpdateStore.getInstance().getBundleInfo("poi").mode);
        // The next-pipeline state is emptied once the resumed bundle is installed.
        assertEquals("", UpdateCache.getNextState(activity));
    }

    @Test
    public void cleanUpdateKeepsBreakPointsOfTheEid() throws Exception {
        long have = new File(activity.getCacheDir(), "ajx_cp_diff_tmp/poi.js").length();
        // Break points are cached per saved eid, so the same eid is used to read them before and
        // after.
        String eid = SaasSessionManager.INSTANCE.getSavedEid();
        // After the interruption, the eid's cached diff holds at least one record with "state":1.
        assertTrue(UpdateCache.getCachedDiff(activity, eid).contains("\"state\":1"));
        HotUpdateManager second = new HotUpdateManager(activity);

        // home is finished, so only poi is queued; its partial bytes count as downloaded
        assertEquals(1, second.applyNextUpdate(json, true, new UpdateResult()));
        // Downloaded bytes start at home's 13 plus the partial length of poi, so progress does not
        // go back to zero.
        assertArrayEquals(new long[]{HOME.length() + have, 1}, second.getDownloadProgress());
        waitFor(() -> !second.isPendingAppend());
        assertEquals(POI, installed("poi.js"));
        // both break points are finished now
        assertEquals(2, UpdateCache.getCachedDiff(activity, eid).split("\"state\":2").length - 1);
    }
}
