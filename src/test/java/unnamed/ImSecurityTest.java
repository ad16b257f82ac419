/*
 * Exercises SecurityFileManager downloads and the upload of a model event. Config and mode files
 * are fetched from a MockWebServer, checked against an MD5 digest from Md5Util2, and reported
 * through a ResultCallback on another thread; the mode file is a zip that gets unpacked into the
 * deco folder. A fetch started while another is still running is dropped. A model event passed to
 * SecurityServiceDelegateImpl leads to two uploads that carry the order read from AppConfig, after
 * which the attachment file is removed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sophon.securitydefence.bean.ModelResult;
import com.valdevia.activity.NewMapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ImSecurityTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Callbacks arrive off the test thread, so results go into a thread-safe list that the test
     * polls.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final SecurityFileManager.ResultCallback callback = new SecurityFileManager.ResultCallback() {
        @Override
        public void onSuccess(String result) {
            results.add("ok:" + result);
        }

        @Override
        public void onError(String message) {
            results.add("error:" + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(NewMapActivity.class).setup();
        // The manager makes its folders once per process; each test has a new files folder.
        new File(SecurityFileManager.getInstance().getSecurityDir()).mkdirs();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        AppConfig.getInstance().put(SecurityEventSender.URL_KEY, null);
        AppConfig.getInstance().put(SecurityReporter.ORDER_KEY, null);
        server.shutdown();
    }

    /**
     * Polls every 100 ms for up to ten seconds, then asserts the exact count; the list itself is
     * the failure message, so an unexpected error shows its text.
     */
    private void waitForResults(int count) throws InterruptedException {
        for (int i = 0; i < 100 && results.size() < count; i++) {
            Thread.sleep(100);
        }
        assertEquals(results.toString(), count, results.size());
    }

    @Test
    public void configAndModeFilesAreFetchedCheckedAndUnpacked() throws Exception {
        SecurityFileManager files = SecurityFileManager.getInstance();
        byte[] config = "{\"rules\":1}".getBytes();
        server.enqueue(new MockResponse().setBody(new Buffer().write(config)));
        // The expected digest is computed from the same bytes the server returns, so the check
        // passes.
        files.fetchConfig(server.url("/config").toString(), Md5Util2.getMd5(config), callback);
        waitForResults(1);
        assertEquals("ok:{\"rules\":1}", results.get(0));
        // getConfigContent reports the digest of the accepted config, not its text.
        assertEquals(Md5Util2.getMd5(config), files.getConfigContent());

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("model/a.bin"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(zip.toByteArray())));
        // For the mode file, the success result is the folder it was unpacked into, and the zip
        // entry keeps its model/ subpath there.
        files.fetchMode(server.url("/mode").toString(), Md5Util2.getMd5(zip.toByteArray()), callback);
        waitForResults(2);
        assertEquals("ok:" + files.getSecurityDecoDir(), results.get(1));
        assertTrue(new File(files.getSecurityDecoDir(), "model/a.bin").isFile());

        // A wrong digest keeps the good config.
        server.enqueue(new MockResponse().setBody("tampered"));
        files.fetchConfig(server.url("/config").toString(), "0000", callback);
        waitForResults(3);
        assertEquals("error:md5 not matched!", results.get(2));
        assertEquals(Md5Util2.getMd5(config), files.getConfigContent());
    }

    @Test
    public void secondFetchDuringDownloadLeavesItAlone() throws Exception {
        SecurityFileManager files = SecurityFileManager.getInstance();
        byte[] config = "{\"rules\":2}".getBytes();
        // The header delay keeps the first download running while the second fetchConfig call is
        // made.
        server.enqueue(new MockResponse().setBody(new Buffer().write(config))
                .setHeadersDelay(300, TimeUnit.MILLISECONDS));
        String md5 = Md5Util2.getMd5(config);
        files.fetchConfig(server.url("/config").toString(), md5, callback);
        // With the first download still in flight, this call neither sends a request nor calls
        // back.
        files.fetchConfig(server.url("/config").toString(), md5, callback);
        waitForResults(1);
        // The extra wait gives any callback from the second call time to appear before the list is
        // checked.
        Thread.sleep(300);
        assertEquals("[ok:{\"rules\":2}]", results.toString());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void modelEventUploadsEventThenAttachmentOfCurrentOrder() throws Exception {
        AppConfig.getInstance().put(SecurityEventSender.URL_KEY, server.url("/upload").toString());
        // The current order is read from AppConfig as JSON; its orderId o-7 shows up in the
        // uploads as the url field.
        AppConfig.getInstance().put(SecurityReporter.ORDER_KEY, "{\"orderId\":\"o-7\",\"orderType\":3}");
        // The attachment sits under the reporter's storage root, and the test later waits for it
        // to be deleted.
        File attachment = new File(SecurityReporter.getInstance().getStorage().getRootDir(), "clip.wav");
        attachment.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(attachment)) {
            w.write("audio");
        }
        // One response for each of the two uploads.
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));

        new SecurityServiceDelegateImpl().onModelEvent(new ModelResult(12, "risky", attachment.getAbsolutePath()));

        // The two uploads may arrive in either order, so they are told apart by their summary
        // below.
        RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
        RecordedRequest second = server.takeRequest(5, TimeUnit.SECONDS);
        String event = first.getBody().readUtf8();
        String data = second.getBody().readUtf8();
        // The two uploads share the record; DATA carries the attachment.
        String upload = event.contains("\"summary\":\"EVENT\"") ? data : event;
        assertTrue(event + data, (event + data).contains("\"url\":\"o-7\""));
        assertTrue(upload, upload.contains("audio") && upload.contains("\"summary\":\"DATA\""));
        // Deletion happens after the uploads and off the test thread, so the test polls for up to
        // five seconds.
        for (int i = 0; i < 50 && attachment.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(attachment.exists());
    }
}
