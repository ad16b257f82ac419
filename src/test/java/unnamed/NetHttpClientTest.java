/*
 * Runs NetworkOkHttpClient against a local MockWebServer. It covers signed JSON and form requests
 * built by NetworkRequestBuilder, failure codes, cancelling, multipart uploads with progress, a
 * file slice written by MultipartRequestBody alone, the retry policy and a HEAD request. Results
 * reach a ResponseListener through the main looper, so send keeps idling that looper until the
 * listener has finished or failed. A fresh server is started before each test and shut down after
 * it.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valdevia.activity.NewMapActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetHttpClientTest {

    private MockWebServer server;

    /** Records what the client delivers; its type argument picks the parser. */
    static class Recorder implements ResponseListener<ByteArrayResult> {
        /**
         * onSuccess stores the result and notes whether it ran on the main looper; the other
         * callbacks store the error, each progress pair and the finish flag.
         */
        ByteArrayResult result;
        NetworkException error;
        boolean finished;
        boolean onMainThread;
        /**
         * One entry per progress call, holding the current bytes and then the total.
         */
        final List<long[]> progress = new ArrayList<>();

        @Override
        public void onSuccess(ByteArrayResult result) {
            this.result = result;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailure(BaseConfig request, NetworkException exception) {
            error = exception;
        }

        @Override
        public void onProgress(BaseConfig request, long current, long total) {
            progress.add(new long[]{current, total});
        }

        @Override
        public void onFinish(BaseConfig request) {
            finished = true;
        }
    }

    static class Config implements ConfigProvider {
        final Map<String, Object> values = new HashMap<>();

        @Override
        public Object getValue(String key, Object defaultValue) {
            // Uses containsKey rather than a null check, so a key stored as null returns null and
            // not the default.
            return values.containsKey(key) ? values.get(key) : defaultValue;
        }

        @Override
        public String getChannel() {
            return "test-channel";
        }

        @Override
        public String getAppCode() {
            return "3001";
        }

        @Override
        public String getProperty(String key) {
            return "prop-" + key;
        }
    }

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(NewMapActivity.class).setup();
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Waits up to 10 s, idling the main looper every 10 ms so posted callbacks run, and stops
     * early on finish or error. One more idle delivers callbacks posted just before the stop, such
     * as onFinish after an error.
     */
    private static Recorder send(BaseConfig request) throws InterruptedException {
        Recorder recorder = new Recorder();
        NetworkOkHttpClient.getInstance().request(request, recorder);
        long end = System.currentTimeMillis() + 10000;
        while ((!recorder.finished && recorder.error == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return recorder;
    }

    @Test
    public void signedEncryptedJsonRequestRoundTrip() throws Exception {
        Config config = new Config();
        config.values.put("token", "tk-1");
        // true makes buildRequest produce a JSON POST; false in the next test gives a form
        // request.
        NetworkRequestBuilder builder = new NetworkRequestBuilder(config, new HashMap<String, String>(), true);
        builder.setHost(server.url("/ws/app/search").toString());
        builder.setRequestBody("{\"keyword\":\"cafe\"}");
        server.enqueue(new MockResponse().setBody("reply-bytes"));

        // The argument becomes the _yy_csid header and is part of the signature.
        BaseConfig request = builder.buildRequest("c-1");
        assertTrue(request instanceof JsonPostRequest);
        Recorder recorder = send(request);

        RecordedRequest recorded = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", recorded.getMethod());
        assertEquals("c-1", recorded.getHeader("_yy_csid"));
        assertEquals("tk-1", recorded.getHeader("_yy_tk"));
        // The body is the Decryptor's encryption of the request JSON with its common params.
        Decryptor decryptor = ServiceLocator.get(Decryptor.class);
        JSONObject body = new JSONObject(decryptor.decrypt(recorded.getBody().readUtf8()));
        assertEquals("cafe", body.getString("keyword"));
        assertEquals("test-channel", body.getJSONObject("commonParams").getString("channel"));
        // The signature covers the headers set before it, the common params, the body and csid.
        Map<String, String> signed = new HashMap<>(builder.requestParams.getHeaders());
        // The signature is rebuilt from the builder's own parts: the headers without the signature
        // itself and Content-Type, then the common params, the body and the csid. It is compared
        // with the one sent.
        signed.remove("_yy_sign");
        signed.remove("Content-Type");
        String expected = builder.requestParams.sign(config, builder.signKeys, new JSONObject(signed),
                builder.requestParams.getCommonParams(), builder.getRequestBody(), "c-1");
        assertEquals(expected, recorded.getHeader("_yy_sign"));

        assertNull(recorder.error);
        assertArrayEquals("reply-bytes".getBytes(), recorder.result.getBytes());
        // The success callback ran on the main looper, not on the network thread.
        assertTrue(recorder.onMainThread);
    }

    @Test
    public void signedFormRequestCarriesEncryptedParams() throws Exception {
        NetworkRequestBuilder builder = new NetworkRequestBuilder(new Config(), new HashMap<String, String>(), false);
        builder.setHost(server.url("/ws/form").toString());
        builder.addParam("q", "x y");
        server.enqueue(new MockResponse().setBody("ok"));

        // Built with no bytes, the request is a SignedRequest that sends the added params as a
        // form.
        BaseConfig request = builder.buildRequestWithBytes(null, "c-2");
        assertTrue(request instanceof SignedRequest);
        send(request);

        String form = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        // The space in x y is form-encoded as +.
        assertTrue(form.startsWith("q=x+y&"));
        // Takes everything after &ep=, so ep has to be the last field of the form.
        String ep = form.substring(form.indexOf("&ep=") + 4);
        // ep decrypts to the same params plus common params such as the channel.
        String plain = ServiceLocator.get(Decryptor.class).decrypt(ep);
        assertTrue(plain.startsWith("q=x+y&"));
        assertTrue(plain.contains("channel=test-channel"));
    }

    @Test
    public void failuresReachTheListenerWithMappedCodes() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(503).setBody("busy"));
        GetRequest get = new GetRequest();
        get.setUrl(server.url("/busy").toString());
        // A 503 response ends in onFailure with the HTTP status as the error code.
        assertEquals(503, send(get).error.errorCode);

        MockWebServer closed = new MockWebServer();
        closed.start();
        String url = closed.url("/gone").toString();
        // The server is shut down before use, so its port refuses the connection.
        closed.shutdown();
        GetRequest refused = new GetRequest();
        refused.setUrl(url);
        assertEquals(NetworkException.ErrorCode.CONNECT_EXCEPTION.getCode(), send(refused).error.errorCode);

        // A GetRequest with no URL fails with REQUEST_ERROR.
        assertEquals(NetworkException.ErrorCode.REQUEST_ERROR.getCode(), send(new GetRequest()).error.errorCode);
    }

    @Test
    public void responseAfterCancelReleasesItsConnection() throws Exception {
        // The 300 ms header delay leaves time to cancel before the response arrives.
        server.enqueue(new MockResponse().setHeadersDelay(300, TimeUnit.MILLISECONDS).setBody("late"));
        NetworkOkHttpClient client = NetworkOkHttpClient.getInstance();
        ConnectionPool pool = client.getOkHttpClient().connectionPool();
        // Connections in use before the call, the baseline that the cancelled call has to return
        // to.
        int busy = pool.connectionCount() - pool.idleConnectionCount();
        GetRequest get = new GetRequest();
        get.setUrl(server.url("/late").toString());
        Recorder recorder = new Recorder();
        client.request(get, recorder);
        client.cancel(get);

        // The late response is dropped, and its connection goes back to the pool.
        long end = System.currentTimeMillis() + 3000;
        // Polls up to 3 s until the request's metrics record the cancel and the in-use count is
        // back at the baseline.
        while ((!get.metrics.events.toString().contains("canceled")
                || busy != pool.connectionCount() - pool.idleConnectionCount()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(get.metrics.events.toString().contains("canceled"));
        assertEquals(busy, pool.connectionCount() - pool.idleConnectionCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Even after idling, the listener got neither a result nor onFinish for the cancelled
        // call.
        assertFalse(recorder.finished);
        assertNull(recorder.result);
    }

    private File fileOf(int size) throws Exception {
        File file = File.createTempFile("net-upload", ".bin");
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // Byte i of the file is i % 251, so the content of any slice can be checked from its
            // offset alone.
            data[i] = (byte) (i % 251);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    @Test
    public void multipartUploadReportsProgress() throws Exception {
        File file = fileOf(20000);
        FileEntryList upload = new FileEntryList();
        upload.setUrl(server.url("/upload").toString());
        upload.addEntry("photo", file, 0, 0);
        // An entry with no file; setting its name makes hello the text body of the note part, as
        // the check below shows.
        upload.addEntry("note", null, 0, 0);
        upload.getEntries().get(1).name = "hello";
        server.enqueue(new MockResponse().setBody("stored"));

        Recorder recorder = send(upload);

        RecordedRequest recorded = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(recorded.getHeader("Content-Type").startsWith("multipart/form-data"));
        // ISO_8859_1 maps each byte to one char, so the binary file data does not break the text
        // search.
        String body = recorded.getBody().readString(java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("name=\"photo\"; filename=\"" + file.getName() + "\""));
        assertTrue(body.contains("name=\"note\""));
        assertTrue(body.contains("\r\n\r\nhello\r\n--"));
        assertFalse(recorder.progress.isEmpty());
        long[] last = recorder.progress.get(recorder.progress.size() - 1);
        // The last progress call reports the whole body, with current and total both equal to the
        // recorded body size.
        assertEquals(recorded.getBodySize(), last[0]);
        assertEquals(recorded.getBodySize(), last[1]);
    }

    @Test
    public void resumablePartSendsItsSliceOfTheFile() throws Exception {
        File file = fileOf(3000);
        // Offset 1000 and length 500 pick bytes 1000 to 1499 of the 3000-byte file.
        FileEntryList.Entry part = new FileEntryList.Entry(file, "chunk", 1000, 500);
        MultipartRequestBody body = new MultipartRequestBody(Arrays.asList(part), "UTF-8");
        final List<long[]> progress = new ArrayList<>();
        body.setProgressListener((current, total) -> progress.add(new long[]{current, total}));
        server.enqueue(new MockResponse());

        // Written through a plain HttpURLConnection, so only MultipartRequestBody decides what
        // goes on the wire.
        HttpURLConnection connection = (HttpURLConnection) server.url("/resume").url().openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", body.getContentType());
        body.writeTo(connection.getOutputStream());
        assertEquals(200, connection.getResponseCode());

        byte[] received = server.takeRequest(5, TimeUnit.SECONDS).getBody().readByteArray();
        String text = new String(received, java.nio.charset.StandardCharsets.ISO_8859_1);
        // The part content starts after the first blank line, which ends the part headers.
        int start = text.indexOf("\r\n\r\n") + 4;
        // 1000 % 251 = 247 is the first byte of the slice and 1499 % 251 = 244 its last; the
        // closing boundary follows right after them.
        assertEquals((byte) (1000 % 251), received[start]);
        assertEquals((byte) (1499 % 251), received[start + 499]);
        assertTrue(text.substring(start + 500).startsWith("\r\n--"));
        long[] last = progress.get(progress.size() - 1);
        assertEquals(500, last[0]);
        // The last progress call counts the 500 bytes of the slice against the file's full 3000 as
        // the total.
        assertEquals(3000, last[1]);
    }

    @Test
    public void retryPolicyAndHeadRequest() throws Exception {
        // Attempt numbers up to 2 can be retried and 3 cannot, as the cases below show.
        RetryPolicy policy = new RetryPolicy(2);
        // RequestBody's one method returns a boolean; filled returns false and empty returns true.
        RequestBody filled = () -> false;
        RequestBody empty = () -> true;
        // Method names built at run time, as a parsed request gives them.
        String post = new String("POST");
        String get = new String("GET");
        // A timeout on a POST whose body gives false is retried on attempt 1; with a body giving
        // true it is not.
        assertTrue(policy.shouldRetry(new SocketTimeoutException(), 1, request(post, filled)));
        assertFalse(policy.shouldRetry(new SocketTimeoutException(), 1, request(post, empty)));
        assertFalse(policy.shouldRetry(new SocketTimeoutException(), 3, request(post, filled)));
        // A GET needs no body and is retried up to attempt 2; an invalid URL error, a PUT and a
        // missing request are not retried.
        assertTrue(policy.shouldRetry(new SocketTimeoutException(), 2, request(get, null)));
        assertFalse(policy.shouldRetry(new MalformedURLException(), 1, request(get, null)));
        assertFalse(policy.shouldRetry(new SocketTimeoutException(), 1, request("PUT", filled)));
        assertFalse(policy.shouldRetry(new SocketTimeoutException(), 1, null));

        HeadRequest head = new HeadRequest();
        head.setUrl(server.url("/exists").toString());
        server.enqueue(new MockResponse().addHeader("X-Size", "42"));
        Recorder recorder = send(head);
        assertEquals("HEAD", server.takeRequest(5, TimeUnit.SECONDS).getMethod());
        // HEAD gets status 200 but no body, so the result holds zero bytes.
        assertEquals(200, head.metrics.statusCode);
        assertEquals(0, recorder.result.getBytes().length);
    }

    /**
     * An HttpRequest with a fixed method and body, the only two things the policy reads here.
     */
    private static HttpRequest request(final String method, final RequestBody body) {
        return new HttpRequest() {
            @Override
            public String getMethod() {
                return method;
            }

            @Override
            public RequestBody getBody() {
                return body;
            }
        };
    }
}
