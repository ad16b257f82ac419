/*
 * Drives one HTTP/1.x exchange by sending the request and then parsing the response head.
 * onRequest passes recognised non-1.x versions to the base handler. Otherwise it writes the
 * serialized request line and headers to the exchange's sink, then any body, and reports the
 * outcome to the exchange's responseHeaders callback. It then installs a LineReader whose callback
 * takes the first line as the status line and gathers header lines until a blank one. It then
 * fills exchange.request and picks a body loader. onFinish closes the connection for 1.0, 1.1 or
 * an unparsed protocol.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

/**
 * HTTP/1.x connection handler.
 */
public class Http1Handler extends ProtocolHandler {

    @Override
    public void onFinish(EventDispatcher.Transaction transaction) {
        HttpVersion parsed = HttpVersion.parse(transaction.protocol);
        // A null parse also closes, so the connection is left open here only for a recognised
        // version other than 1.0 or 1.1.
        if (parsed == HttpVersion.HTTP_1_0 || parsed == HttpVersion.HTTP_1_1 || parsed == null) {
            transaction.connection.close();
        }
    }

    public static boolean isBodilessStatus(int code) {
        // Informational 1xx, 204 No Content and 304 Not Modified carry no body in HTTP; for
        // example 304 gives true and 200 gives false.
        return (code >= 100 && code <= 199) || code == 204 || code == 304;
    }

    @Override
    public boolean onRequest(final EventDispatcher.Exchange exchange) {
        HttpVersion h = HttpVersion.parse(exchange.protocol);
        // An unrecognised protocol (null) still takes the HTTP/1 path below.
        if (h != null && h != HttpVersion.HTTP_1_0 && h != HttpVersion.HTTP_1_1) {
            return super.onRequest(exchange);
        }

        final AsyncHttpRequest request = exchange.result;
        final byte[] body = request.getBody();

        String initialLine = request.getRequestLine().toString();
        String headerStr = request.getHeaders().serialize(initialLine);

        // getBytes() with no argument uses the platform default charset.
        byte[] out = headerStr.getBytes();
        final ResponseSink sink = exchange.response;
        request.logv("\n" + headerStr);
        final ExceptionCallback callback = exchange.responseHeaders;
        IoUtils.write(sink, out, new ExceptionCallback() {
            @Override
            public void onError(Exception exception) {
                // Once the head is written, the body follows on the same sink.
                if (exception == null && body != null) {
                    IoUtils.write(sink, body, callback);
                    return;
                }
                // Also reached when the head was written but there is no body, in which case fail
                // receives a null exception.
                IoUtils.fail(callback, exception);
            }
        });

        LineReader.Callback cb = new LineReader.Callback() {

            public String statusLine;
            public PayloadBody payload = new PayloadBody();

            @Override
            public void onLine(String line) {
                try {
                    line = line.trim();
                    // The first line, whatever it holds, becomes the status line; every later
                    // non-blank line is a header.
                    if (statusLine == null) {
                        statusLine = line;
                    } else {
                        if (TextUtils.isEmpty(line)) {
                            // blank line ends the header block
                            String[] parts = statusLine.split(" ", 3);
                            // The limit of 3 keeps spaces in the reason: "HTTP/1.1 404 Not Found"
                            // splits into HTTP/1.1, 404 and "Not Found"; a line with no space
                            // gives one part and is rejected.
                            if (parts.length < 2) {
                                throw new Exception(new IOException("Not HTTP"));
                            }

                            exchange.request.setHeaderLines(payload);

                            // parts[0] is the status line's version token, stored through
                            // setMethod and parsed as an HttpVersion when the loader is built.
                            String method = parts[0];
                            exchange.request.setMethod(method);
                            // A non-numeric code throws NumberFormatException, which the catch
                            // below reports through requestHeaders.
                            exchange.request.setStatusCode(Integer.parseInt(parts[1]));
                            String reason = "";
                            if (parts.length == 3) {
                                reason = parts[2];
                            }
                            exchange.request.setReason(reason);
                            exchange.requestHeaders.setError(null);

                            final ResponseSink response = exchange.request.getSink();
                            // Without a sink the parsed head is kept but no loader is set.
                            if (response == null) {
                                return;
                            }

                            LoaderRequest loader;

                            // An empty loader is used when the request reports no body or the
                            // status is bodiless, such as 204; otherwise the loader reads from the
                            // sink using the version and collected headers.
                            if (!exchange.result.hasBody()) {
                                loader = LoaderFactory.instance.createEmpty(response.getSource(), null);
                            } else if (isBodilessStatus(exchange.request.getStatusCode())) {
                                loader = LoaderFactory.instance.createEmpty(response.getSource(), null);
                            } else {
                                loader = LoaderFactory.create(response, HttpVersion.parse(method), payload, false);
                            }

                            exchange.request.setLoader(loader);
                        } else {
                            payload.appendLine(line);
                        }
                    }
                } catch (Exception e) {
                    exchange.requestHeaders.setError(e);
                }
            }
        };
        LineReader reader = new LineReader();
        exchange.response.setReader(reader);
        reader.setCallback(cb);
        return true;
    }
}
