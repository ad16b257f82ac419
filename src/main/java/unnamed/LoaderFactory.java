/*
 * Builds body loaders that pass a connection source's data on in chunks, cut at a byte limit taken
 * from Content-Length. create works out the limit from the headers. BodyLoader subscribes to the
 * source, forwards data up to the limit and leaves any surplus in the source's buffer. It ends
 * when the limit is reached, when the source ends or on close, and reports that end through the
 * error callback, with null for a normal end.
 */
package unnamed;

/**
 * Makes the loaders that read a response body from a connection's source.
 */
public class LoaderFactory {

    /**
     * Shared instance that the static create uses for its empty loaders.
     */
    public static final LoaderFactory instance = new LoaderFactory();

    /**
     * A loader with no data that ends at once with error (null for a normal end).
     */
    public LoaderRequest createEmpty(LoaderRequest source, Exception error) {
        // With a null source nothing is subscribed. Ending at once means the first onError
        // registration hears the end immediately.
        BodyLoader loader = new BodyLoader(null, 0);
        loader.end(error);
        return loader;
    }

    /**
     * Content-Length bytes when the headers give it; otherwise everything until the source ends,
     * except that a request received by a server has no body without a length.
     */
    public static LoaderRequest create(ResponseSink sink, HttpVersion version, PayloadBody headers, boolean server) {
        String length = headers == null ? null : headers.get("Content-Length");
        long limit = -1;
        if (length != null) {
            try {
                // The header is trimmed before parsing. Text such as "abc" yields an empty loader
                // that has already ended with the NumberFormatException.
                limit = Long.parseLong(length.trim());
            } catch (NumberFormatException e) {
                return instance.createEmpty(sink.getSource(), e);
            }
        } else if (server) {
            // A server-side request without Content-Length has no body. On the client side the
            // limit stays -1, so data is read until the source ends.
            limit = 0;
        }
        // Content-Length 0 also gives an empty loader that has ended normally.
        if (limit == 0) {
            return instance.createEmpty(sink.getSource(), null);
        }
        return new BodyLoader(sink.getSource(), limit);
    }

    /**
     * Hands on at most limit bytes (all when limit is negative) of the source's data.
     */
    public static class BodyLoader implements LoaderRequest {
        public final LoaderRequest source;
        public long remaining;
        public SuccessCallback successCallback;
        public ExceptionCallback endCallback;
        public boolean ended;
        public Exception error;

        public BodyLoader(LoaderRequest source, long limit) {
            this.source = source;
            // A negative limit means no limit.
            this.remaining = limit;
            if (source != null) {
                source.onSuccess(new SuccessCallback() {
                    @Override
                    public void onSuccess(LoaderRequest requester, ParseResult data) {
                        take(data);
                    }
                });
                source.onError(new ExceptionCallback() {
                    @Override
                    public void onError(Exception e) {
                        end(e);
                    }
                });
            }
        }

        /**
         * take and end share the loader's lock, so ended and remaining change together.
         */
        public synchronized void take(ParseResult data) {
            // After the end, incoming data is ignored and stays in the source's buffer.
            if (ended) {
                return;
            }
            byte[] all = data.getBytes();
            // For example, remaining 10 with a 25-byte chunk gives n 10. The other 15 bytes are
            // written back, remaining drops to 0 and the loader ends.
            int n = remaining < 0 ? all.length : (int) Math.min(remaining, all.length);
            // What is past the limit stays in data.
            data.data.reset();
            data.data.write(all, n, all.length - n);
            if (n > 0) {
                ParseResult chunk = new ParseResult();
                chunk.data.write(all, 0, n);
                // The positive check stops an unlimited loader, with remaining -1, from counting
                // down.
                if (remaining > 0) {
                    remaining -= n;
                }
                if (successCallback != null) {
                    successCallback.onSuccess(this, chunk);
                }
            }
            // Reached only when a real limit has been used up. An unlimited loader ends only when
            // the source ends or on close.
            if (remaining == 0) {
                end(null);
            }
        }

        public synchronized void end(Exception e) {
            if (ended) {
                return;
            }
            // ended is set before the callback runs, so any re-entrant call returns early.
            ended = true;
            error = e;
            if (endCallback != null) {
                endCallback.onError(e);
            }
        }

        @Override
        public synchronized void onSuccess(SuccessCallback callback) {
            // Replaces any earlier data callback, so only the latest one hears data.
            successCallback = callback;
        }

        /**
         * A loader that already ended tells the callback at once.
         */
        @Override
        public synchronized void onError(ExceptionCallback callback) {
            endCallback = callback;
            if (ended && callback != null) {
                callback.onError(error);
            }
        }

        @Override
        public void close() {
            // Closes the source and then ends normally. If the loader already ended with an error,
            // end does nothing.
            if (source != null) {
                source.close();
            }
            end(null);
        }
    }
}
