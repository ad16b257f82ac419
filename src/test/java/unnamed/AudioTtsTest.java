package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import com.valdevia.activity.NewMapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AudioTtsTest {

    private static final String STATS_KEY = "AudioTtsTest";

    private final List<String> results = new CopyOnWriteArrayList<>();
    private final PlayCallback recorder = (text, code) -> results.add(text + "=" + code);
    private Context app;
    private AppHost host;

    @Before
    public void setUp() {
        app = Robolectric.buildActivity(NewMapActivity.class).setup().get().getApplication();
        host = ServiceLocator.getService(AppContext.class).getConfigSource();
        ShadowLog.clear();
        // Other test classes in this JVM may leave their own StatisticsReporter registered ahead of
        // the app's (MapWalkNaviTest's NoStats); the app's log reporter goes first while these run.
        ComponentRegistry.register(StatisticsReporter.class, STATS_KEY, "main", Void.class,
                StatisticsReporterImpl.class, -1000, true, true);
    }

    @After
    public void tearDown() {
        ComponentRegistry.getKeys(StatisticsReporter.class).removeIf(k -> STATS_KEY.equals(k.getKey()));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(AudioServiceExecutor.getInstance().getLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void cloudConfig(String tts) {
        ServiceLocator.getService(KeyValueStore2.class).putString(StorageKey.APP_Cloud_Config.toString(),
                "ajx_cloud_nativeDepend", "{\"tts\":" + tts + "}");
    }

    private static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aliEngineInitialisesAndSpeaks() throws Exception {
        // before init there is no engine: a text fails at once
        AliTtsEngine fresh = new AliTtsEngine();
        fresh.addListener(recorder);
        fresh.speak("前方路口左转");
        await(() -> !results.isEmpty());
        assertEquals(List.of("前方路口左转=30002"), results);
        results.clear();

        cloudConfig("{\"aliTtsEnable\":true,\"volume\":\"0.8\"}");
        PrefsHelper.getInstance().putString(TokenProvider.KEY, "token-1");
        File voice = VoiceFiles.defaultVoice(app);
        voice.getParentFile().mkdirs();
        voice.createNewFile();

        TtsController controller = new TtsController(host);
        List<Boolean> init = new CopyOnWriteArrayList<>();
        controller.setResultCallback((success, code, msg) -> init.add(success));
        await(() -> !init.isEmpty());
        assertEquals(List.of(true), init);
        assertTrue(controller.isInitSucceeded());
        assertEquals(Boolean.TRUE, ServiceLocator.getService(GlobalStateStore.class).get("isAliTts"));

        controller.addTtsListener(recorder);
        controller.speak("前方路口左转");
        await(() -> !results.isEmpty());
        assertEquals(List.of("前方路口左转=30001"), results);
        assertEquals("0.8", AliTtsEngine.getInstance().nui.getparamTts("volume"));
    }

    @Test
    public void failedAliInitRetriesThenFallsBackToXf() throws Exception {
        cloudConfig("{\"aliTtsEnable\":true,\"maxRetryCount\":1}");
        PrefsHelper.getInstance().remove(TokenProvider.KEY);
        AliTtsEngine.getInstance().state.set(0);

        TtsController controller = new TtsController(host);
        List<Boolean> init = new CopyOnWriteArrayList<>();
        controller.setResultCallback((success, code, msg) -> init.add(success));
        await(() -> !init.isEmpty());
        assertEquals(List.of(false), init);
        assertTrue(controller.useAliTts.get());
        // retried after 3 s; that failed too, and past the limit the controller takes xfYun
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        await(() -> !controller.useAliTts.get());
        assertEquals(1, controller.retryCount);
        assertEquals(Boolean.FALSE, ServiceLocator.getService(GlobalStateStore.class).get("isAliTts"));
        assertTrue(logged("Statistics", "ttsReduceFlag aliYunTTSInitFail"));
        assertFalse(controller.isAliTtsManager(controller.ttsManager));
    }

    @Test
    public void soundManagerQueuesByPriorityAndHoldsDuringCalls() throws Exception {
        TtsEngine.getInstance().release();
        TtsEngine.getInstance().init(app, null);
        ShadowTextToSpeech tts = shadowOf(TtsEngine.getInstance().tts);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TtsSoundManager.telephonyManager = null;
        TtsSoundManager sound = TtsSoundManager.getInstance();
        sound.clearListeners();
        sound.addListener(recorder);
        sound.priority = 0;

        sound.playSound("出发\n请系好安全带", 1);
        await(() -> results.size() == 2);
        assertEquals("出发,请系好安全带", tts.getLastSpokenText());
        // the failure of the raw text comes from the worker, the spoken one through the main thread
        assertTrue(results.containsAll(List.of("出发,请系好安全带=30001", "出发\n请系好安全带=30002")));

        // a custom sound file is played to its end and reported by its path
        results.clear();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/ding.spx"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        sound.playSound(">>CustomizedSound:/sdcard/ding.spx", 1);
        for (int i = 0; i < 300 && !results.contains("/sdcard/ding.spx=30001"); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(List.of("/sdcard/ding.spx=30001"), results);
        // one that can't be played fails by its path and leaves the queue
        results.clear();
        sound.playSound(">>CustomizedSound:/sdcard/missing.spx", 1);
        await(() -> !results.isEmpty());
        assertEquals(List.of("/sdcard/missing.spx=30002"), results);
        assertFalse(sound.pendingQueue.contains(">>CustomizedSound:/sdcard/missing.spx"));

        // below the current priority: refused
        results.clear();
        sound.priority = 5;
        sound.playSound("限速", 1);
        assertEquals(List.of("限速=30002"), results);

        // in a call with an interrupt pending: a placeholder first, then the prompt
        results.clear();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        sound.ttsDuringCall = true;
        sound.interruptPending = true;
        sound.playSound("前方\n拥堵", 9);
        await(() -> results.contains("前方,拥堵=30001"));
        assertTrue(tts.getSpokenTextList().contains(",,,,"));
        assertEquals("前方,拥堵", tts.getLastSpokenText());
        sound.ttsDuringCall = false;

        // without speaking during calls, the prompt fails at once
        results.clear();
        sound.playSound("到达", 9);
        assertEquals(List.of("到达=30002"), results);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
    }
}
