/*
 * Exercises CroManager's risk detection against a MockWebServer and Robolectric's audio-record and
 * codec shadows. attach hands CroManager a provider whose BizContext gathers log lines and tracked
 * events into thread-safe lists. The provider's config comes from the volatile switches string,
 * and its tracker base URL points at the mock server. Detection and uploads run on other threads,
 * so the tests poll those lists. The first test follows a recording, its preemption by a higher
 * request, direct activations and a low-memory refusal; the second checks that cached entries are
 * uploaded on attach and dropped once the server accepts them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaFormat;

import com.valdevia.activity.NewMapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AudioCroTest {

    /**
     * CopyOnWriteArrayList lets background threads append while the test iterates, without
     * ConcurrentModificationException.
     */
    private final List<String> logs = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    private final MockWebServer server = new MockWebServer();
    private Context app;
    /**
     * volatile makes a change from the test visible to the config supplier on CroManager's
     * threads; the first test switches to memory limits this way.
     */
    private volatile String switches;
    private AudioRecorder recorder;

    /** A microphone that gives silence, a buffer each 5 ms. */
    private static final ShadowAudioRecord.AudioRecordSource SLOW_SILENCE = new ShadowAudioRecord.AudioRecordSource() {
        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return size;
        }
    };

    @Before
    public void setUp() throws Exception {
        app = Robolectric.buildActivity(NewMapActivity.class).setup().get().getApplication();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // the server refuses rule configs and ASR results, takes everything else
                boolean refused = request.getPath().endsWith("/ruleConfig") || request.getPath().endsWith("/asrResult");
                // Every response has an empty JSON body, and the 500 on refused paths decides
                // which cached entries survive an upload.
                return new MockResponse().setResponseCode(refused ? 500 : 200).setBody("{}");
            }
        });
        server.start();
        // risk detection listens on the recording service's shared recorder
        recorder = ((AudioRecordManager) ServiceLocator.getService(AudioRecordService.class)).recorder;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Shadow audio sources and codecs are static, so they are cleared to keep them out of
        // other tests.
        ShadowAudioRecord.clearSource();
        ShadowMediaCodec.clearCodecs();
    }

    private void attach(String config) {
        switches = config;
        // switches is set before registering so the first config read sees it; getAsrClient gives
        // null, so no ASR client is supplied.
        CroManager.getInstance().attach(() -> app, new CroProvider() {
            @Override
            public BizContext getBizContext() {
                return new BizContext() {
                    public boolean isDebug() {
                        return false;
                    }

                    public boolean isOnline() {
                        return true;
                    }

                    public void log(String message) {
                        logs.add(message);
                    }

                    public void trackEvent(Map<String, String> params) {
                        events.add(params);
                    }
                };
            }

            public AudioRecorder getRecorder() {
                return recorder;
            }

            public ConfigSource getConfigSource() {
                return () -> switches;
            }

            public AsrClient getAsrClient() {
                return null;
            }

            public TrackerConfig getTrackerConfig() {
                // Strips the trailing slash from the server URL so joined paths such as
                // /cro/asrResult keep a single slash.
                return new TrackerConfig(server.url("/").toString().replaceAll("/$", ""));
            }

            public LocationInfo getLocationInfo() {
                return new LocationInfo() {
                    public boolean isReady() {
                        return true;
                    }

                    public String getCityCode() {
                        return "0571";
                    }

                    public String getAdCode() {
                        return "330100";
                    }
                };
            }
        });
    }

    /**
     * Polls every 10 ms up to 300 times, about three seconds, then fails with "timed out" if the
     * condition still does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private boolean logged(String part) {
        for (String line : logs) {
            if (line.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the log list first so the size and subList come from one snapshot, then joins the
     * lines from mark onward.
     */
    private String since(int mark) {
        List<String> seen = new ArrayList<>(logs);
        return String.join("\n", seen.subList(mark, seen.size()));
    }

    /**
     * An event counts only when both its event name and its orderId match.
     */
    private boolean tracked(String event, String orderId) {
        for (Map<String, String> params : events) {
            if (event.equals(params.get("event")) && orderId.equals(params.get("orderId"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void recordingIsCheckedAndUnhandledResultsAreCached() throws Exception {
        // the SDK's model file is there
        File model = new File(app.getExternalCacheDir(), "cro_asr");
        Files.write(model.toPath(), new byte[] {1});
        // croEnable turns detection on, and recording starts only after the init log shows setup
        // finished.
        attach("{\"croEnable\":true}");
        await(() -> logged("innerInit endTime"));

        // An AMR-NB encoder that copies input straight to output, so recording can encode without
        // a real codec.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AMR_NB,
                new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        ShadowAudioRecord.setSource(SLOW_SILENCE);
        // a recording through the service: risk detection hears its start, order and PCM
        recorder.orderId = "order-1";
        AudioRecordService service = ServiceLocator.getService(AudioRecordService.class);
        // The first argument, 1, is below the 3 used for the preempting request.
        RecordRequest request = new RecordRequest(1, new File(app.getFilesDir(), "cro.amr").getPath(), 0);
        service.startRecord(request);
        await(() -> logged("ccrcDetectResult: CcrcDetectResult{pid=order-1"));
        assertTrue(tracked("croActivated", "order-1"));
        // Runs main-looper tasks queued during start, advancing up to one second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // a higher recording for another order preempts it; detection goes on under the new order
        recorder.orderId = "order-3";
        File out = new File(app.getFilesDir(), "cro3.amr");
        RecordRequest higher = new RecordRequest(3, out.getPath(), 0);
        long id = service.startRecord(higher);
        AudioRecordTest.await(() -> request.result != null && higher.started && tracked("croActivated", "order-3"));
        // The preempted request is expected to end with status 5.
        assertEquals(5, request.result.getStatus());
        int mark = logs.size();
        // Watches 200 ms of logs: detection must keep reporting under order-3 with no deactivation
        // in between.
        Thread.sleep(200);
        String during = since(mark);
        assertTrue(during.contains("CcrcDetectResult{pid=order-3"));
        assertFalse(during.contains("not activated") || during.contains("deactivateCcrcService"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The id returned by startRecord goes to setLastUpdate; after that the higher request must
        // finish with status 0 and its own path, and detection must be deactivated.
        service.setLastUpdate(id);
        AudioRecordTest.await(() -> higher.result != null);
        assertEquals(0, higher.result.getStatus());
        assertEquals(out.getPath(), higher.result.getPath());
        assertTrue(since(mark).contains("deactivateCcrcService"));

        // a new order while another is active is activated under the new order
        CroManager.getInstance().activate("order-4");
        CroManager.getInstance().activate("order-5");
        assertTrue(tracked("croActivated", "order-5"));
        // Deactivates, so the low-memory case starts with nothing active.
        CroManager.getInstance().deactivateCcrcService();

        // too little free memory: no activation, the recording's report goes to the server
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 100 MB free against mmLimitMb 300 with mmControlEnable on: activation for order-2 is
        // refused and croError is tracked.
        memory.availMem = 100L * 1024 * 1024;
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        switches = "{\"croEnable\":true,\"mmControlEnable\":true,\"mmLimitMb\":300}";
        CroManager.getInstance().activate("order-2");
        assertTrue(tracked("croError", "order-2"));
        // recordId 77 in the payload becomes the cache key asrRiskData_77, and the report is sent
        // to /cro/asrResult carrying reason 2.
        CroManager.getInstance().audioRecordCRODisable("{\"orderId\":\"order-2\",\"recordId\":77,\"duration\":3000}");
        // getAll can return null, so the test waits until it does not.
        await(() -> CroCache.getInstance().getAll() != null);
        assertTrue(CroCache.getInstance().getAll().containsKey("asrRiskData_77"));
        // takeRequest blocks until a request arrives; the server answers this one with 500.
        RecordedRequest sent = server.takeRequest();
        assertEquals("/cro/asrResult", sent.getPath());
        assertTrue(sent.getBody().readUtf8().contains("\"reason\":2"));
    }

    @Test
    public void cacheUploadRemovesWhatTheServerTook() throws Exception {
        String base = server.url("/").toString();
        CroCache cache = CroCache.getInstance();
        // The risk entry carries its own upload url, the rule-config and sdk-log entries go to
        // /cro paths by key prefix, and other_4 matches no prefix.
        cache.put("asrRiskData_1", "{\"body\":\"risk\",\"url\":\"" + base + "risk/upload\",\"orderType\":2}");
        cache.put("asrRuleConfigData_2", "{\"orderId\":\"o2\",\"body\":\"rules\",\"ts\":5}");
        cache.put("asrSdkLog_3", "{\"orderId\":\"o3\",\"body\":\"log\",\"ts\":6}");
        cache.put("other_4", "{}");

        // attaching sends what is cached (CacheUploadTask) in the background
        attach("{}");
        // Waits up to ten seconds for the cache to shrink to two entries and for three requests to
        // arrive.
        for (int i = 0; i < 1000 && (cache.getAll().size() > 2 || server.getRequestCount() < 3); i++) {
            Thread.sleep(10);
        }

        // TreeMap sorts the keys so map order doesn't matter: the refused rule config and the
        // unmatched other_4 stay, while the accepted risk and log entries are gone.
        assertEquals(List.of("asrRuleConfigData_2", "other_4"), new ArrayList<>(new java.util.TreeMap<>(cache.getAll()).keySet()));
        assertEquals(3, server.getRequestCount());
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            paths.add(server.takeRequest().getPath());
        }
        // Uploads may arrive in any order, so only membership is checked.
        assertTrue(paths.containsAll(List.of("/risk/upload", "/cro/ruleConfig", "/cro/sdkLog")));
    }
}
