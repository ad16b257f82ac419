/*
 * Runs a ReportUploadTask against a MockWebServer set in AppConfig under ReportUploader.URL_KEY,
 * then reads the outcome from ReportUploader.getResult(), which is reached statically rather than
 * through the uploader instance. A good response is kept as the server sent it, and the request
 * body is checked by parsing it back into a DataReportRequest with fastjson. An HTTP error becomes
 * a failed result whose code carries the exception text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ImReportTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Shared by both tests and filled in again in setUp before each one.
     */
    private final DataReportRequest request = new DataReportRequest();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Each test starts a fresh server, so the URL is written again before every test and
        // cleared after it.
        AppConfig.getInstance().put(ReportUploader.URL_KEY, server.url("/report").toString());
        request.os = "android";
        request.bizType = "static";
        request.bizData = Collections.singletonMap("apdid", "x1");
    }

    @After
    public void tearDown() throws Exception {
        AppConfig.getInstance().put(ReportUploader.URL_KEY, null);
        server.shutdown();
    }

    @Test
    public void reportIsSentAndResultKept() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"resultCode\":\"APPLIED\"}"));
        // run() is called directly on the test thread, so the result and the recorded request are
        // ready as soon as it returns.
        new ReportUploadTask(new ReportUploader(), request).run();

        assertTrue(ReportUploader.getResult().success);
        assertEquals("APPLIED", ReportUploader.getResult().resultCode);
        // Parsing the body back with fastjson shows that bizType and the bizData map survive the
        // upload.
        DataReportRequest sent = JSON.parseObject(server.takeRequest().getBody().readUtf8(), DataReportRequest.class);
        assertEquals("static", sent.bizType);
        assertEquals("x1", sent.bizData.get("apdid"));
    }

    @Test
    public void failedRpcKeepsFailedResult() {
        server.enqueue(new MockResponse().setResponseCode(502));
        new ReportUploadTask(new ReportUploader(), request).run();
        assertFalse(ReportUploader.getResult().success);
        // A 502 surfaces in the uploader as an IOException, and its text follows the fixed prefix
        // in resultCode.
        assertTrue(ReportUploader.getResult().resultCode.startsWith("static data rpc upload error, java.io.IOException: HTTP 502"));
    }
}
