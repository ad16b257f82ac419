/*
 * Runs the FileSyncManager singleton's upload queue against a mock object-store server and checks
 * request order, paths, bodies and which listener events fire. setUp resets the singleton, because
 * queued files would otherwise carry over between tests. Files with the configured chameleon
 * prefix go first, then those flagged false, then those flagged true. A file that fails on the
 * main bucket is sent again to the backup bucket when one is configured.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dtf.face.config.OSSConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class VerifyFileSyncTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Events are added from the manager's callbacks, so a copy-on-write list is used; onComplete
     * releases the latch exactly once.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final CountDownLatch complete = new CountDownLatch(1);
    private String[] extras;

    private final FileSyncManager.ResultListener listener = new FileSyncManager.ResultListener() {
        public void onInfo(String[] infos) {
            events.add("info");
        }

        public boolean onFileUploaded(int id, String md5, String fileName) {
            // Adding to a list always returns true, so these callbacks record the event and then
            // return false.
            return events.add("ok:" + fileName) && false;
        }

        public boolean onFileFailed(int id, String md5, String fileName, String errMsg) {
            return events.add("fail:" + fileName) && false;
        }

        public void onComplete(int total, int uploaded, String errMsg, String[] infos) {
            events.add("done:" + uploaded + "/" + total);
            // Keeps the infos array handed to onComplete so the tests can check its entries.
            extras = infos;
            complete.countDown();
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        FileSyncManager.getInstance().reset();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private OSSConfig config() {
        OSSConfig config = new OSSConfig();
        // The endpoint is the mock server's root, so each upload arrives as bucket then file name,
        // for example /main/req.zip.
        config.OssEndPoint = server.url("/").toString();
        config.BucketName = "main";
        config.chameleonFileNamePrefix = "cham_";
        return config;
    }

    @Test
    public void uploadsChameleonThenRequiredThenOptional() throws Exception {
        FileSyncManager manager = FileSyncManager.getInstance();
        OSSConfig config = config();
        // The last constructor argument is true only for opt.jpg; it is added first but still
        // uploaded last.
        manager.addFile(new FileSyncManager.FileEntry(manager.nextId(), "m1", "opt.jpg", new byte[]{1}, config, true));
        manager.addFile(new FileSyncManager.FileEntry(manager.nextId(), "m2", "req.zip", new byte[]{2, 2}, config, false));
        manager.addFile(new FileSyncManager.FileEntry(manager.nextId(), "m3", "cham_1.bin", new byte[]{3}, config, false));
        // One 200 response is enqueued for each of the three files.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setResponseCode(200));
        }
        manager.startUpload(listener);
        assertTrue(complete.await(20, TimeUnit.SECONDS));

        assertEquals("/main/cham_1.bin", server.takeRequest().getPath());
        RecordedRequest required = server.takeRequest();
        assertEquals("PUT", required.getMethod());
        assertEquals("/main/req.zip", required.getPath());
        // A body size of 2 matches req.zip's two-byte array, which shows the entry's bytes are
        // sent as the PUT body.
        assertEquals(2, required.getBodySize());
        assertEquals("/main/opt.jpg", server.takeRequest().getPath());
        // Only optional files are reported one by one.
        assertEquals(Arrays.asList("ok:opt.jpg", "done:3/3"), events);
        // Entry 9 of the infos reads NO here and YES in the backup test below.
        assertEquals("NO", extras[9]);
    }

    @Test
    public void failedRequiredFileIsRetriedOnBackupBucket() throws Exception {
        FileSyncManager manager = FileSyncManager.getInstance();
        OSSConfig config = config();
        config.backupBucketName = "backup";
        config.backupOssEndPoint = server.url("/").toString();
        manager.addFile(new FileSyncManager.FileEntry(manager.nextId(), "m2", "req.zip", new byte[]{2}, config, false));
        // The 503 from the main bucket leads to the second attempt, which the 200 answers.
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(new MockResponse().setResponseCode(200));
        manager.startUpload(listener);
        assertTrue(complete.await(20, TimeUnit.SECONDS));

        assertEquals("/main/req.zip", server.takeRequest().getPath());
        assertEquals("/backup/req.zip", server.takeRequest().getPath());
        // The failure on the main bucket produces no fail event; only the completion, with 1 of 1
        // uploaded, is reported.
        assertEquals(Arrays.asList("done:1/1"), events);
        assertEquals("YES", extras[9]);
    }
}
