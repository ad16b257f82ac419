/*
 * Checks how MultiLangManager picks UI texts: a custom JSON config overrides a downloaded language
 * pack, which in turn overrides Android string resources for the current language. Packs are
 * fetched per module and language from a local server and saved as
 * DTF_<MODULE>_<LANG>_<version>.json in the cache's dtf/lang folder. A newer version replaces the
 * older file of the same language. Because the manager and the session keep static state, setUp
 * clears the folder, the manager's caches and the session before each test, and tearDown restores
 * the default language.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dtf.face.baseverify.R;
import com.dtf.face.config.Protocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class VerifyMultiLangTest {

    private final MockWebServer server = new MockWebServer();
    private Context context;
    private File langDir;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        langDir = new File(context.getCacheDir(), "dtf/lang");
        // Pack files left by an earlier test would satisfy waitFor without any download taking
        // place.
        FileUtils3.delete(langDir);
        MultiLangManager.langStrings = null;
        MultiLangManager.configCache = null;
        MultiLangManager.resources = null;
        MultiLangManager.useDefaultStrings = false;
        FaceVerifySession.getInstance().reset();
        FaceVerifySession.getInstance().setProtocol(null);
        // The language server answers each module and language with its own texts, version v2.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // For a path with segments such as /p/q/face/ja.json, dropping .json and splitting
                // on / gives "", p, q, face, ja, so index 3 is the module, index 4 is the
                // language, and the reply's title is ja-face.
                String[] parts = request.getPath().replace(".json", "").split("/");
                String module = parts[3];
                String lang = parts[4];
                return new MockResponse().setBody("{\"version\":\"v2\",\"tips\":{\"title\":\""
                        + lang + "-" + module + "\"}}");
            }
        });
        // The resource dtf_multi_lan_download_url points at this port on loopback.
        server.start(InetAddress.getByName("127.0.0.1"), 18089);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        FaceVerifySession.getInstance().setLanguage(IdGenerator.getDefaultLanguage());
    }

    @Test
    public void textsComeFromCustomConfigThenLanguagePackThenResources() throws Exception {
        String deviceId = FaceVerifySession.getInstance().getDeviceId();
        // The language comes from the app's extra parameters and must leave the device id
        // unchanged.
        MultiLangManager.applyLanguageFromApp(Collections.<String, Object>singletonMap("ext_params_key_languageFromApp", "ja"), "app");
        assertEquals("ja", FaceVerifySession.getInstance().getLanguage());
        assertEquals(deviceId, FaceVerifySession.getInstance().getDeviceId());
        MultiLangManager.updateAllLanguages(context);
        // ja and the en fallback for each of the three modules, renamed to the served version
        for (String name : new String[]{"FACE_JA", "GUIDE_JA", "DOC_JA", "FACE_EN", "GUIDE_EN", "DOC_EN"}) {
            waitFor(new File(langDir, "DTF_" + name + "_v2.json"));
        }
        // Six requests in total means each pack was fetched exactly once.
        assertEquals(6, server.getRequestCount());

        assertEquals("ja-face", MultiLangManager.getFaceString(context, "title", R.string.dtf_verify_title));
        // A key no pack has comes from Android's resources for the language.
        assertEquals("顔認証", MultiLangManager.getFaceString(context, "none", R.string.dtf_verify_title));

        // An empty return string means the custom config was accepted.
        assertEquals("", MultiLangManager.loadJsonConfig(0, "{\"faceConfig\":{\"title\":\"Custom\"}}"));
        assertEquals("Custom", MultiLangManager.getFaceString(context, "title", R.string.dtf_verify_title));
        // The guide lookup takes the resource id before the key, and the custom face text does not
        // affect guide texts.
        assertEquals("ja-guide", MultiLangManager.getGuideString(context, R.string.dtf_verify_title, "title"));
    }

    @Test
    public void newVersionReplacesOldFileOfThatLanguage() throws Exception {
        // The protocol names v2 as the pack version, the same version the server serves.
        FaceVerifySession.getInstance().setProtocol(JSON.parseObject(
                "{\"protocolContent\":{\"androidClientConfig\":{\"coll\":{\"multiLangVer\":\"v2\"}}}}", Protocol.class));
        assertTrue(langDir.mkdirs());
        File old = new File(langDir, "DTF_FACE_KO_v1.json");
        File other = new File(langDir, "DTF_FACE_JA_v1.json");
        try (FileWriter w = new FileWriter(old); FileWriter w2 = new FileWriter(other)) {
            w.write("{}");
            w2.write("{}");
        }
        // Updating ko for FACE also fetches the English pack of that module.
        MultiLangManager.updateLanguage(context, "ko", "FACE");
        waitFor(new File(langDir, "DTF_FACE_KO_v2.json"));
        waitFor(new File(langDir, "DTF_FACE_EN_v2.json"));
        // The old file may be deleted after the new one appears, so this polls for up to five
        // seconds.
        for (int i = 0; i < 50 && old.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(old.exists());
        // Only files of the updated language are removed; the ja v1 file stays.
        assertTrue(other.exists());
    }

    @Test
    public void badCustomConfigTypeIsReported() {
        // Type 3 and unparsable JSON each get their own message, returned rather than thrown.
        assertEquals("参数类型非法", MultiLangManager.loadJsonConfig(3, "{}"));
        assertEquals("格式非法", MultiLangManager.loadJsonConfig(0, "{not json"));
    }

    private static void waitFor(File file) throws InterruptedException {
        // Polls every 100 ms for up to ten seconds; the file name serves as the failure message.
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(file.getName(), file.exists());
    }
}
