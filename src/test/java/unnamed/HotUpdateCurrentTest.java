/*
 * Runs HotUpdateManager's current pipeline against bundle bodies served by a local MockWebServer,
 * and checks the request order, the installed files, the resume state kept in PrefsCache and the
 * reported events. A test registers each bundle body through bundle(), which also builds the
 * bundle's JSON with its URL, MD5 and size. publish() then wraps the bundles into one group under
 * a publish order id, and that string goes to applyUpdate. Downloads run in the background, so
 * every test polls with waitFor until isRunning is false before it reads the server log or the
 * bundle directory. setUp clears the SaaS session state that survives across tests before the
 * server starts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valdevia.activity.NewMapActivity;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowLog;

/**
 * The current pipeline against bundles served on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class HotUpdateCurrentTest {

    /**
     * Each test gets its own server and port, started in setUp once the dispatcher is in place and
     * shut down in tearDown.
     */
    final MockWebServer server = new MockWebServer();
    /** path -> response; a missing path is a 404 */
    final Map<String, MockResponse> responses = new ConcurrentHashMap<>();
    /**
     * The manager is built on this activity, and PrefsCache reads the resume state and order id
     * from it.
     */
    NewMapActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        // SaasSessionManager keeps its key-value stores for the whole JVM: an eid, tenant or driver
        // mode left by earlier tests makes shouldRefreshSaas() true, and finished bundles then go
        // to reportGroups("2") instead of updateGroups (updatedTasks).
        AppConfig.getInstance().put("isDriver", null);
        SaasSessionManager.INSTANCE.getFourInOneStorage().clear();
        SaasSessionManager.INSTANCE.clearSession();
        // If the cleared session still asks for a refresh, the test stops here rather than failing
        // later on an empty updatedTasks.
        assertFalse(SaasSessionManager.INSTANCE.shouldRefreshSaas());
        // The dispatcher runs on the server's threads and looks up the map on every request. A
        // test can therefore swap an entry mid-run, as the resume test does for poi.js, and the
        // next request gets the new response.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse response = responses.get(request.getPath());
                return response != null ? response : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * BigInteger with signum 1 reads the digest as unsigned, and %032x pads with leading zeros. A
     * digest whose first byte is 0x0a therefore gives "0a…" rather than a 31-character string.
     */
    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /**
     * Registers the body at "/<name>.js" and returns its descriptor. size is the char count, which
     * equals the byte count only because the bodies used are ASCII.
     */
    JSONObject bundle(String name, String body, String mode) throws Exception {
        responses.put("/" + name + ".js", new MockResponse().setBody(body));
        return new JSONObject().put("bundleName", name).put("fileName", name + ".js")
                .put("url", server.url("/" + name + ".js").toString()).put("md5", md5(body))
                .put("mode", mode).put("size", body.length());
    }

    /**
     * Puts every given bundle into a single group, so the manager sees exactly one group to
     * finish.
     */
    static String publish(String orderId, JSONObject... bundles) throws Exception {
        JSONObject group = new JSONObject().put("bundles", new JSONArray(bundles));
        return new JSONObject().put("publishOrderId", orderId).put("groups", new JSONArray().put(group)).toString();
    }

    /**
     * The condition is checked before the first sleep, so an already-true condition returns at
     * once. Otherwise it is polled every 20 ms and the test fails after about 10 s.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Reads a bundle back from the store's bundle directory as UTF-8. A file that was never
     * installed makes this throw rather than return empty.
     */
    static String installed(String file) throws Exception {
        return new String(Files.readAllBytes(new File(HotUpdateStore.getInstance().getBundleDir(), file).toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void applyUpdateDownloadsOneAtATimeAndReports() throws Exception {
        HotUpdateStore store = HotUpdateStore.getInstance();
        // updatedTasks lives on the singleton store and keeps entries from earlier tests, so it is
        // cleared for the size check below to count only this run.
        store.updatedTasks.clear();
        String json = publish("po-1", bundle("home", "var home = 1;", "all"), bundle("route", "var route = 2;", ""));
        HotUpdateManager manager = new HotUpdateManager(activity);

        // applyUpdate returns before the downloads finish, which is why isRunning is polled next.
        manager.applyUpdate(json, true);
        waitFor(() -> !manager.isRunning());

        // takeRequest returns requests in the order the server received them, so these two lines
        // prove home was fetched before route. Both modes, "all" and the empty one, are
        // downloaded.
        assertEquals("/home.js", server.takeRequest().getPath());
        assertEquals("/route.js", server.takeRequest().getPath());
        // The task list may fill just after the running flag drops, so both conditions are awaited
        // together.
        waitFor(() -> store.updatedTasks.size() == 2 && !manager.isRunning());
        assertEquals("var home = 1;", installed("home.js"));
        assertEquals("var route = 2;", installed("route.js"));
        // all groups installed: nothing left to resume
        assertEquals("", PrefsCache.getCurrentState(activity));
        // The order-id preference holds the whole published JSON while work remains (see the
        // resume test), and it is emptied once every group is installed.
        assertEquals("", PrefsCache.getCurrentOrderId(activity));
        // Exactly this message under the EventReporter tag shows that the finished order was
        // reported with its publishOrderId.
        assertTrue(ShadowLog.getLogsForTag("EventReporter").stream()
                .anyMatch(l -> l.msg.equals("ajxHotUpdate: {\"publishOrderId\":\"po-1\",\"time\":1}")));
    }

    @Test
    public void resumeAllSavesStateAndSameResponseRestoresIt() throws Exception {
        // The descriptor's MD5 and size come from the full 40,000-char body; only the served
        // response is replaced next.
        JSONObject slow = bundle("poi", "x".repeat(40_000), "");
        // The throttle sends 1,024 bytes every 100 ms, so poi takes about 4 s and can be
        // interrupted while it is downloading.
        responses.put("/poi.js", new MockResponse().setBody("x".repeat(40_000)).throttleBody(1024, 100, TimeUnit.MILLISECONDS));
        String json = publish("po-2", bundle("home", "var home = 1;", ""), slow, bundle("webonly", "w", "web"));
        HotUpdateManager first = new HotUpdateManager(activity);
        first.applyUpdate(json, false);
        // Two requests means home is done and poi has started. webonly is never requested.
        waitFor(() -> server.getRequestCount() == 2);

        // interrupted while poi downloads
        first.resumeAll();
        waitFor(() -> !first.isRunning());
        String saved = PrefsCache.getCurrentState(activity);
        assertTrue(saved, saved.contains("poi.js"));
        // The same published JSON is kept as the order id, so identical JSON passed in later can
        // be matched to the saved state.
        assertEquals(json, PrefsCache.getCurrentOrderId(activity));

        // The replacement response is unthrottled, so the second run finishes quickly.
        responses.put("/poi.js", new MockResponse().setBody("x".repeat(40_000)));
        // results is cleared so that index 0 is the first entry from the second manager.
        HotUpdateStore.getInstance().results.clear();
        HotUpdateManager second = new HotUpdateManager(activity);
        second.applyUpdate(json, false);
        // This is read right after applyUpdate returns, before any download completes, so the
        // entry is recorded synchronously.
        assertEquals("0", HotUpdateStore.getInstance().results.get(0));
        waitFor(() -> !second.isRunning());

        // home was in place already and webonly is for the web: only poi is fetched again
        assertEquals(3, server.getRequestCount());
        assertEquals(40_000, installed("poi.js").length());
        // A "web" bundle is never written to the bundle directory.
        assertFalse(new File(HotUpdateStore.getInstance().getBundleDir(), "webonly.js").exists());
        assertEquals("", PrefsCache.getCurrentState(activity));
    }

    @Test
    public void failedBundleKeepsStateForLater() throws Exception {
        JSONObject missing = bundle("gone", "g", "");
        responses.remove("/gone.js");
        JSONObject wrong = bundle("bad", "expected", "");
        responses.put("/bad.js", new MockResponse().setBody("tampered"));
        String json = publish("po-3", missing, wrong);
        HotUpdateManager manager = new HotUpdateManager(activity);

        manager.applyUpdate(json, false);
        waitFor(() -> !manager.isRunning());

        // Each failing bundle is requested once: a 404 or an MD5 mismatch is not retried.
        assertEquals(2, server.getRequestCount());
        // The mismatched body is not installed.
        assertFalse(new File(HotUpdateStore.getInstance().getBundleDir(), "bad.js").exists());
        // The default of 0 separates "never written" from the -1 the failure path stores under
        // callback_2.
        assertEquals(-1, activity.getSharedPreferences(UpdateCache.PREFS, 0).getInt("callback_2", 0));
        // The failed bundle stays in the saved state and the order id keeps the JSON, so a later
        // run can pick both up.
        assertTrue(PrefsCache.getCurrentState(activity).contains("gone.js"));
        assertEquals(json, PrefsCache.getCurrentOrderId(activity));
    }
}
