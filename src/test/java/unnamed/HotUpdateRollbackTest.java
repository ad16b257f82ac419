/*
 * Tests BundleRollbackManager.enqueueBundles with DownloadTasks built from single-bundle JSON. The
 * server answers with queued bodies in arrival order, whatever the path. The first run pre-writes
 * home.js with matching content so it is not fetched, refuses the "web" bundle, downloads route,
 * and checks laterBundles, the pending reports and the monitor log. A second run in driver mode
 * downloads poi and checks reportedBundles, the new pending report and the reporter log that
 * carries the first run's records. Completion work runs on DownloadTask.WORKER, so the test blocks
 * on empty worker tasks before it asserts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.HotUpdateCurrentTest.installed;
import static unnamed.HotUpdateCurrentTest.md5;
import static unnamed.HotUpdateCurrentTest.waitFor;

import com.valdevia.activity.NewMapActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HotUpdateRollbackTest {

    /**
     * Queued responses are consumed in request order, not by path: route receives "old route" and
     * the later poi receives "old poi".
     */
    final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // The second run sets the driver flag on the singleton config, so it is reset here.
        AppConfig.getInstance().put("isDriver", null);
        server.shutdown();
    }

    /**
     * The task JSON has no size. Its md5 is taken from the expected body, so a file already on
     * disk with that body can be recognised.
     */
    DownloadTask task(NewMapActivity activity, String name, String body, String mode) throws Exception {
        String json = new JSONObject().put("bundleName", name).put("fileName", name + ".js").put("mode", mode)
                .put("url", server.url("/" + name + ".js")).put("md5", md5(body)).toString();
        return new DownloadTask(activity, json, false);
    }

    @Test
    public void enqueueBundlesDownloadsOneAtATimeAndReports() throws Exception {
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        server.enqueue(new MockResponse().setBody("old route"));
        server.enqueue(new MockResponse().setBody("old poi"));
        server.start();
        File dir = new File(HotUpdateStore.getInstance().getBundleDir());
        dir.mkdirs();
        // home.js already holds the body the task expects, so no request is made for it.
        Files.write(new File(dir, "home.js").toPath(), "old home".getBytes(StandardCharsets.UTF_8));
        DownloadTask home = task(activity, "home", "old home", "");
        DownloadTask route = task(activity, "route", "old route", "all");
        DownloadTask web = task(activity, "web", "w", "web");
        HotUpdateStore store = HotUpdateStore.getInstance();
        BundleRollbackManager manager = BundleRollbackManager.getInstance();

        manager.enqueueBundles(Arrays.asList(home, route, web));
        waitFor(() -> !manager.running);
        // The blocking get gives work already queued on WORKER a turn before the checks below.
        DownloadTask.WORKER.submit(() -> { }).get();
        // the report is sent from the last download's callback on the worker
        DownloadTask.WORKER.submit(() -> { }).get();

        // home is cached and web is refused: only route is fetched
        assertEquals(1, server.getRequestCount());
        assertEquals("old route", installed("route.js"));
        // home reaches status 4 even though it was never downloaded.
        assertEquals(4, home.status);
        // laterBundles holds the cached home and the downloaded route, in enqueue order. The
        // refused web bundle is left out.
        assertEquals(List.of(home, route), store.laterBundles);
        // The pending report lists only route, with only its bundleName and fileName.
        assertEquals(List.of("[{\"bundleName\":\"route\",\"fileName\":\"route.js\"}]"), store.getPendingReports());
        assertTrue(ShadowLog.getLogsForTag("AlcComponent").stream()
                .anyMatch(l -> l.msg.contains("ajxBundleRollBack") && l.msg.contains("onSuccesses")));

        // a second run reports its own bundles only, now, and the first run's records are sent
        AppConfig.getInstance().put("isDriver", "true");
        DownloadTask poi = task(activity, "poi", "old poi", "");
        manager.enqueueBundles(List.of(poi));
        waitFor(() -> !manager.running);
        DownloadTask.WORKER.submit(() -> { }).get();
        // reportedBundles holds only poi, so the first run's tasks are not re-reported as bundles.
        assertEquals(List.of(poi), store.reportedBundles);
        assertEquals(List.of("[{\"bundleName\":\"poi\",\"fileName\":\"poi.js\"}]"), store.getPendingReports());
        // The first run's route record reaches the EventReporter log during this second run.
        assertTrue(ShadowLog.getLogsForTag("EventReporter").stream()
                .anyMatch(l -> l.msg.contains("ajxBundleRollBack: [{\"bundleName\":\"route\"")));
    }
}
