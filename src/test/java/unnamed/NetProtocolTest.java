/*
 * Tests the HTTP/1.1 handler, the socket client and its config, the promise-based loader and
 * control-frame checks, using small hand-made doubles in place of real connections.
 * SocketConnection writes the handler's request bytes to a real socket. It feeds the reply one
 * byte at a time to the line reader the handler installs, until the handler puts a "Loader" into
 * the response head, and then gives the body to its FakeLoader. exchangeOn builds a transaction
 * whose request builder is a dynamic proxy that records every setter call in that shared head map,
 * so the assertions read what the handler set. A round trip has to run onRequest, then pumpHead,
 * then pumpBody, then onFinish.
 */
package unnamed;

import static org.junit.Assert.*;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetProtocolTest {

    /** A loader whose pieces and end the test delivers. */
    static class FakeLoader implements LoaderRequest {
        /**
         * Callback registered by the consumer through onSuccess; deliver needs it set first, or it
         * throws NullPointerException.
         */
        SuccessCallback success;
        /**
         * End callback stored so tests can call it directly, with null to finish or with an
         * exception to fail.
         */
        ExceptionCallback end;
        boolean closed;

        /**
         * Wraps one string's bytes in a ParseResult and hands it to the success callback as a
         * single piece.
         */
        void deliver(String piece) {
            ParseResult data = new ParseResult();
            data.add(piece.getBytes());
            success.onSuccess(this, data);
        }

        @Override
        public void onSuccess(SuccessCallback callback) {
            success = callback;
        }

        @Override
        public void onError(ExceptionCallback callback) {
            end = callback;
        }

        @Override
        public void close() {
            // Only records the call, so a test can check that cancelling closed its source.
            closed = true;
        }
    }

    /** A connection over a socket: reply bytes go to the line reader until a body loader is set. */
    static class SocketConnection implements ResponseInfo {
        final Socket socket;
        final FakeLoader source = new FakeLoader();
        /**
         * Installed by the handler through setReader; pumpHead and the direct feeds in
         * http1HandlerRules need it non-null.
         */
        LineReader reader;
        /**
         * Shared with the proxy built in exchangeOn: each setter name minus "set" is the key, so
         * setStatusCode(200) stores "StatusCode" mapped to 200.
         */
        final Map<String, Object> head = new HashMap<>();
        boolean closed;

        SocketConnection(Socket socket) {
            this.socket = socket;
        }

        /**
         * Reads single bytes so that no body byte reaches the head reader: the loop stops once the
         * handler has stored a "Loader", which leaves the body in the socket for pumpBody; it also
         * stops at end of stream.
         */
        void pumpHead() throws IOException {
            InputStream in = socket.getInputStream();
            int b;
            while (!head.containsKey("Loader") && (b = in.read()) != -1) {
                reader.feed(new byte[]{(byte) b}, 0, 1);
            }
        }

        /**
         * read may return fewer bytes than asked, so it loops until bodyLength bytes are in, then
         * passes them all to the source loader as one piece.
         */
        void pumpBody(int bodyLength) throws IOException {
            InputStream in = socket.getInputStream();
            byte[] body = new byte[bodyLength];
            int n = 0;
            while (n < bodyLength) {
                n += in.read(body, n, bodyLength - n);
            }
            source.deliver(new String(body));
        }

        @Override
        public void write(byte[] bytes) throws IOException {
            socket.getOutputStream().write(bytes);
        }

        @Override
        public LoaderRequest getSource() {
            return source;
        }

        @Override
        public void setReader(LineReader reader) {
            this.reader = reader;
        }

        @Override
        public void close() {
            // The flag lets tests check whether onFinish closed the connection before the socket
            // is closed.
            closed = true;
            IoUtils.close(socket);
        }
    }

    /**
     * Records whether onError ran and with what; a null error counts as success, which is how both
     * the send callback and the head callback report.
     */
    static class Outcome extends HeaderMap {
        boolean called;
        Exception error;

        @Override
        public void onError(Exception e) {
            called = true;
            error = e;
        }
    }

    /**
     * Builds an http/1.1 transaction in which the same connection serves as response, connection
     * and write sink, with a fresh Outcome for each callback.
     */
    private static EventDispatcher.Transaction exchangeOn(SocketConnection connection, String method, String url) {
        EventDispatcher.Transaction exchange = new EventDispatcher.Transaction();
        exchange.protocol = "http/1.1";
        exchange.result = new AsyncHttpRequest(method, Uri.parse(url));
        exchange.response = connection;
        exchange.connection = connection;
        // The response head records what the handler sets on it.
        exchange.request = (EventDispatcher.RequestBuilder) Proxy.newProxyInstance(NetProtocolTest.class.getClassLoader(),
                new Class<?>[]{EventDispatcher.RequestBuilder.class}, (proxy, call, args) -> {
                    String name = call.getName();
                    if (name.startsWith("set")) {
                        connection.head.put(name.substring(3), args[0]);
                    }
                    // getSink hands the handler this connection to write to, getStatusCode reads
                    // back the value stored by setStatusCode, and every other call returns null.
                    return name.equals("getSink") ? connection
                            : name.equals("getStatusCode") ? connection.head.get("StatusCode") : null;
                });
        exchange.requestHeaders = new Outcome();
        exchange.responseHeaders = new Outcome();
        return exchange;
    }

    private static Socket connect(int port) {
        SocketClient client = SocketClient.getInstance();
        // The client is a shared instance, so the address is set again before every socket is
        // made.
        client.setAddress("127.0.0.1", port);
        return client.createSocket();
    }

    /** Sends one request through Http1Handler to a local server and checks the parsed reply. */
    private static RecordedRequest http1RoundTrip(String method, byte[] body) throws Exception {
        MockWebServer server = new MockWebServer();
        // The reply body is ten bytes long, which matches the pumpBody(10) call further down.
        server.enqueue(new MockResponse().setBody("hello-body").addHeader("X-Id", "7"));
        server.start();
        SocketConnection connection = new SocketConnection(connect(server.getPort()));
        EventDispatcher.Transaction exchange = exchangeOn(connection, method, server.url("/page?x=1").toString());
        if (body != null) {
            exchange.result.body = body;
            // Only requests with a body get a Content-Length; GET passes null and sends no body.
            exchange.result.headers.add("Content-Length", String.valueOf(body.length));
        }
        Http1Handler handler = new Http1Handler();

        // responseHeaders is the send callback: it must have run with a null error once the
        // request is written.
        assertTrue(handler.onRequest(exchange));
        Outcome sent = (Outcome) exchange.responseHeaders;
        assertTrue(sent.called);
        assertNull(sent.error);
        RecordedRequest recorded = server.takeRequest(5, TimeUnit.SECONDS);
        // The recorded request line keeps both the path and the query of the URL.
        assertEquals(method + " /page?x=1 HTTP/1.1", recorded.getRequestLine());

        connection.pumpHead();
        Map<String, Object> head = connection.head;
        // The first token of the status line, the protocol version, is what reaches setMethod
        // here.
        assertEquals("HTTP/1.1", head.get("Method"));
        assertEquals(200, head.get("StatusCode"));
        assertEquals("OK", head.get("Reason"));
        assertEquals("7", ((PayloadBody) head.get("HeaderLines")).get("X-Id"));
        LoaderRequest loader = (LoaderRequest) head.get("Loader");
        // requestHeaders is the callback for a parsed head and must also report success.
        assertTrue(((Outcome) exchange.requestHeaders).called);
        assertNull(((Outcome) exchange.requestHeaders).error);
        // The body loader reads the Content-Length bytes from the connection's source.
        final ParseResult reply = new ParseResult();
        // Starts non-null, so the later assertNull shows the loader really ended with a null error
        // after the ten bytes.
        final Exception[] end = {new Exception("not ended")};
        loader.onSuccess((requester, data) -> reply.copyFrom(data));
        loader.onError(e -> end[0] = e);
        connection.pumpBody(10);
        assertEquals("hello-body", new String(reply.getBytes()));
        assertNull(end[0]);

        // For http/1.1, onFinish closes the connection.
        handler.onFinish(exchange);
        assertTrue(connection.closed);
        server.shutdown();
        return recorded;
    }

    @Test
    public void http1ExchangeWritesRequestAndParsesResponse() throws Exception {
        // GET with no body: the server records zero body bytes.
        assertEquals(0, http1RoundTrip("GET", null).getBodySize());
    }

    @Test
    public void http1PostSendsEveryBodyByte() throws Exception {
        // All ten body bytes arrive in order, so the Content-Length set above matched the body.
        assertEquals("0123456789", http1RoundTrip("POST", "0123456789".getBytes()).getBody().readUtf8());
    }

    @Test
    public void http1HandlerRules() throws Exception {
        // 204 is treated as a status without a body and 200 is not.
        assertTrue(Http1Handler.isBodilessStatus(204));
        assertFalse(Http1Handler.isBodilessStatus(200));
        // The socket is never connected, so any write to it fails.
        SocketConnection connection = new SocketConnection(new Socket());
        EventDispatcher.Transaction exchange = exchangeOn(connection, "HEAD", "http://127.0.0.1/");
        // With protocol h2 the handler declines the exchange, and onFinish leaves the connection
        // open.
        exchange.protocol = "h2";
        assertFalse(new Http1Handler().onRequest(exchange));
        new Http1Handler().onFinish(exchange);
        assertFalse(connection.closed);

        exchange.protocol = "http/1.1";
        // Writing to an unconnected socket fails, and the send callback hears it.
        assertTrue(new Http1Handler().onRequest(exchange));
        // onRequest still returns true and installs the reader even though the write failed.
        assertNotNull(((Outcome) exchange.responseHeaders).error);
        byte[] garbage = "garbage\r\n\r\n".getBytes();
        connection.reader.feed(garbage, 0, garbage.length);
        // A status line that does not start as HTTP fails the head callback with a cause whose
        // message is "Not HTTP".
        assertEquals("Not HTTP", ((Outcome) exchange.requestHeaders).error.getCause().getMessage());

        // A HEAD reply gets an empty loader whatever its length.
        exchange.requestHeaders = new Outcome();
        assertTrue(new Http1Handler().onRequest(exchange));
        byte[] reply = "HTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\n".getBytes();
        connection.reader.feed(reply, 0, reply.length);
        final boolean[] ended = {false};
        ((LoaderRequest) connection.head.get("Loader")).onError(e -> ended[0] = e == null);
        assertTrue(ended[0]);
    }

    @Test
    public void socketClientConnectsOnLoopback() throws Exception {
        // Port 0 lets the system pick a free port.
        ServerSocket listener = new ServerSocket(0);
        Socket socket = connect(listener.getLocalPort());
        assertNotNull(socket);
        assertTrue(socket.isConnected());
        // The client turns on SO_REUSEADDR for its sockets.
        assertTrue(socket.getReuseAddress());
        socket.close();
        int port = listener.getLocalPort();
        listener.close();
        // Once nothing listens on the port, connect gives null instead of throwing.
        assertNull(connect(port));

        SocketConfig config = new SocketConfig().setTimeout(5).setMaxRetries(1).setUrl("");
        assertEquals(10, config.getTimeout());
        assertEquals(3, config.getMaxRetries());
        assertTrue(config.getUrl().startsWith("wss://"));
    }

    @Test
    public void asyncLoaderSettlesOnce() {
        FakeLoader ok = new FakeLoader();
        Promise<ParseResult> success = new AsyncLoaderImpl().load(ok);
        ok.deliver("ab");
        ok.deliver("cd");
        // Ending with null settles the promise with the pieces joined in order ("ab" + "cd"); the
        // later error is ignored.
        ok.end.onError(null);
        ok.end.onError(new IOException("late"));
        assertEquals("abcd", new String(success.getResult().getBytes()));
        assertNull(success.getError());

        FakeLoader bad = new FakeLoader();
        Promise<ParseResult> failure = new AsyncLoaderImpl().load(bad);
        IOException error = new IOException("broken");
        // The first end wins: the error settles the promise, and the null end after it changes
        // nothing.
        bad.end.onError(error);
        bad.end.onError(null);
        assertSame(error, failure.getError());
        assertNull(failure.getResult());

        FakeLoader slow = new FakeLoader();
        Promise<ParseResult> cancelled = new AsyncLoaderImpl().load(slow);
        // The first cancel succeeds and closes the source; a second cancel returns false, and a
        // later end from the source sets no result.
        assertTrue(cancelled.cancel());
        assertTrue(slow.closed);
        assertFalse(cancelled.cancel());
        slow.end.onError(null);
        assertTrue(cancelled.isCancelled());
        assertNull(cancelled.getResult());
    }

    @Test
    public void controlFrameValidation() throws Exception {
        // An empty anonymous subclass is used to get an instance for a PING frame.
        ControlFrameBase frame = new ControlFrameBase(FrameType.Opcode.PING) {
        };
        // A frame with default flags passes the check.
        frame.validateFrame();
        frame.rsv2 = true;
        try {
            frame.validateFrame();
            fail();
        } catch (ProtocolException e) {
            assertTrue(e.getMessage().contains("rsv2"));
        }
        // rsv2 is reset first, so the only remaining fault is the cleared fin flag, which raises
        // an InvalidFrameException.
        frame.rsv2 = false;
        frame.fin = false;
        try {
            frame.validateFrame();
            fail();
        } catch (InvalidFrameException e) {
            assertTrue(e.getMessage().contains("fin"));
        }
    }
}
