/*
 * Runs ImageReportUploader end to end, with a host ability that performs the actual upload. The
 * images in the capture folder named by a LivenessResult must be zipped and the zip handed to
 * uploadReportFile. The upload's outcome must then be reported once through reportData. The
 * uploader is switched on through the static FaceSdkSwitches flag, which tearDown turns off again
 * so other tests are unaffected.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.face.yy.inter.IReportAbility;
import com.valdevia.liveness.detect.api.LivenessResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class VerifyReportUploaderTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        FaceSdkSwitches.enabled = false;
        server.shutdown();
    }

    @Test
    public void capturedImagesAreZippedUploadedAndReported() throws Exception {
        // A running activity provides the context whose cache folder holds the capture images.
        Context context = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        FaceSdkSwitches.enabled = true;
        File dir = new File(context.getCacheDir(), "yyf_res/capture");
        dir.mkdirs();
        // Each image's content is just its own name; only the entry names are checked later.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (FileWriter w = new FileWriter(new File(dir, name))) {
                w.write(name);
            }
        }
        // The response is enqueued before start, so the one PUT is answered with 200.
        server.enqueue(new MockResponse().setResponseCode(200));
        server.start();
        final File[] uploaded = new File[1];
        final String[] report = new String[2];
        final CountDownLatch reported = new CountDownLatch(1);
        // The host's upload: a PUT of the file to the report server.
        IReportAbility ability = new IReportAbility() {
            // Reports 1 with the URL only on HTTP 200 and 0 otherwise; an exception reports 0 with
            // no URL.
            public void uploadReportFile(File file, UploadCallback callback) {
                uploaded[0] = file;
                String url = server.url("/reports/" + file.getName()).toString();
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url)
                        .put(RequestBody.create(file, null)).build()).execute()) {
                    callback.onResult(response.code() == 200 ? 1 : 0, url, "HTTP " + response.code());
                } catch (Exception e) {
                    callback.onResult(0, null, e.getMessage());
                }
            }

            public void reportData(String key, String json) {
                report[0] = key;
                report[1] = json;
                // The latch is released in reportData, the last step, so the test waits until both
                // upload and report have happened.
                reported.countDown();
            }
        };
        // The code 7 and the folder path go in through the result, and the report must echo the 7.
        LivenessResult result = new LivenessResult(7, new JSONObject().put("img_file_dir", dir.getAbsolutePath()).toString());

        new ImageReportUploader(ability, result).submitReport();

        assertTrue(reported.await(10, TimeUnit.SECONDS));
        // The request body is the zip itself, read back to list its entries.
        byte[] body = server.takeRequest().getBody().readByteArray();
        // A sorted set makes the comparison independent of the zip's entry order.
        Set<String> names = new TreeSet<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(body))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        }
        assertEquals("[a.jpg, b.jpg]", names.toString());
        assertEquals("capture.zip", uploaded[0].getName());
        assertEquals("yyface_report", report[0]);
        JSONObject json = new JSONObject(report[1]);
        assertEquals("img_report", json.getString("action"));
        assertEquals(7, json.getInt("value"));
        // The reported URL is the one the ability passed to the upload callback.
        assertEquals(server.url("/reports/capture.zip").toString(), json.getString("url"));
        // A successful upload removes the zip.
        assertFalse(uploaded[0].exists());
    }
}
