/*
 * Drives FileDownloader against a local mock HTTP server. Two simultaneous requests for one URL
 * must share a single transfer, and an MD5 mismatch must delete the file and give up. A failed
 * response must be retried, and an empty file name must fall back to a name derived from the URL.
 * A fresh server is started before each test and shut down after it, and each test enqueues
 * exactly the responses it expects to be requested.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.dtf.face.network.APICallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class VerifyFileDownloaderTest {

    /**
     * The expected digest of the served "hello" body; the "tampered" body fails against it.
     */
    private static final String HELLO_MD5 = "5d41402abc4b2a76b9719d911017c592";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // Collects the results of download() calls.
    private static class Results implements APICallback<Pair<File, String>> {
        /**
         * A thread-safe list, because results come in through the callback while the test thread
         * waits and then reads them.
         */
        final List<Pair<File, String>> ok = new CopyOnWriteArrayList<>();
        final CountDownLatch done;

        Results(int count) {
            done = new CountDownLatch(count);
        }

        @Override
        public void onSuccess(Pair<File, String> result) {
            ok.add(result);
            done.countDown();
        }

        @Override
        public void onError(String errorCode, String errorMsg, String errorModel) {
            // Errors count down too, so await still ends on failure; only successes are stored, so
            // a failure shows up as a short ok list.
            done.countDown();
        }

        void await() throws InterruptedException {
            // Fails the test if the expected number of callbacks has not arrived within ten
            // seconds.
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void concurrentRequestsForOneUrlShareOneDownload() throws Exception {
        // The 300 ms body delay keeps the first download in flight while the second call arrives,
        // so that call must join it instead of issuing its own request.
        server.enqueue(new MockResponse().setBody("hello").setBodyDelay(300, TimeUnit.MILLISECONDS));
        String url = server.url("/model.bin").toString();
        String dir = tmp.getRoot().getAbsolutePath();
        Results results = new Results(2);
        FileDownloader.download(url, dir, "model.bin", HELLO_MD5, 0, results);
        FileDownloader.download(url, dir, "model.bin", HELLO_MD5, 0, results);
        results.await();

        assertEquals(1, server.getRequestCount());
        assertEquals(2, results.ok.size());
        assertEquals("hello", new String(Files.readAllBytes(results.ok.get(0).first.toPath())));
        // On success, the pair's second value carries the requested URL.
        assertEquals(url, results.ok.get(0).second);
    }

    @Test
    public void md5MismatchDeletesFileWithoutRetry() throws Exception {
        server.enqueue(new MockResponse().setBody("tampered"));
        // A retry count of 2 still leads to only one request, because a digest mismatch is final
        // and returns a null file with "MD5-ERROR".
        Pair<File, String> result = FileDownloader.downloadWithRetry(server.url("/a").toString(),
                tmp.getRoot().getAbsolutePath(), "a.bin", HELLO_MD5, 2);
        assertNull(result.first);
        assertEquals("MD5-ERROR", result.second);
        assertFalse(new File(tmp.getRoot(), "a.bin").exists());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void failedAttemptIsRetried() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("hello"));
        // One retry lets the 500 be followed by the second enqueued response, so two requests are
        // made.
        assertTrue(FileDownloader.downloadSucceeded(server.url("/b").toString(),
                tmp.getRoot().getAbsolutePath(), "b.bin", HELLO_MD5, 1));
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void emptyNameDownloadsUnderUrlMd5NotTheFolder() throws Exception {
        server.enqueue(new MockResponse().setBody("hello"));
        String url = server.url("/c").toString();
        Results results = new Results(1);
        FileDownloader.download(url, tmp.getRoot().getAbsolutePath(), "", null, 0, results);
        results.await();
        File got = results.ok.get(0).first;
        // The saved file is named by the MD5 of the URL's bytes rather than the empty name, and it
        // must be a regular file, not the folder itself.
        assertEquals(Md5Util2.getMd5(url.getBytes()), got.getName());
        assertTrue(got.isFile());
    }
}
