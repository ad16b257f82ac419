/*
 * Runs one image load for a cache key and can serve several ImageRequests: one primary request
 * plus any attached ones. create chooses the first RequestHandler in engine.retryPolicies that
 * accepts the request, or acceptAll if none does. run loads the bitmap through that handler and
 * reports to the dispatcher with onSuccess, onError or onContentError, depending on what was
 * thrown. priority holds the highest ordinal among the requests and is worked out again when the
 * request that holds it is removed. cancel only acts once no requests remain.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageLoadTask implements Runnable {
    private static final String TAG = "ImageLoader";
    /**
     * Raised by every constructor call; the shown code never lowers it.
     */
    public static final AtomicInteger instanceCount = new AtomicInteger();
    public final ImageLoader engine;
    public final Dispatcher dispatcher;
    public final ImageCache cache;
    public final ImageLoaderStats errorReporter;
    public final int timeoutMs;
    public final RequestHandler filter;
    public ImageRequest request;
    /**
     * Null until the first request is attached, then created with room for three.
     */
    public List<ImageRequest> attachedRequests;
    public final String key;
    public UriRequest requestSpec;
    public Bitmap bitmap;
    public Future<?> future;
    public ImageLoader.Priority priority;
    public ImageLoader.DiskCacheStrategy cacheStrategy;
    public int retries;
    /**
     * Starts from the handler's getRetryCount, not from the request's retries, and only tryRetry
     * lowers it.
     */
    public int retriesLeft;
    /**
     * Each thread gets its own builder, which starts with the "ImageLoader-" prefix.
     */
    public static final ThreadLocal<StringBuilder> threadNameBuilder = new ThreadLocal<StringBuilder>() {
        @Override
        public StringBuilder initialValue() {
            return new StringBuilder("ImageLoader-");
        }
    };
    /**
     * Fallback handler used by create when no policy accepts the request; it overrides only
     * canHandle.
     */
    public static final RequestHandler acceptAll = new RequestHandler() {
        @Override
        public boolean canHandle(UriRequest uriRequest) {
            return true;
        }
    };
    public static final Object lock = new Object();

    /**
     * The first match in list order wins. Example: if policies [A, B] both accept the request, A
     * is used.
     */
    public static ImageLoadTask create(ImageLoader engine, Dispatcher dispatcher, ImageCache cache, ImageLoaderStats errorReporter, ImageRequest request) {
        // This UriRequest is built only for matching; the constructor builds its own with a second
        // createUriRequest call.
        UriRequest uriData = request.createUriRequest();
        List<RequestHandler> retryPolicies = engine.retryPolicies;
        int count = retryPolicies.size();

        for(int i = 0; i < count; ++i) {
            RequestHandler policy = retryPolicies.get(i);
            if (policy.canHandle(uriData)) {
                return new ImageLoadTask(engine, dispatcher, cache, errorReporter, request, policy);
            }
        }

        return new ImageLoadTask(engine, dispatcher, cache, errorReporter, request, acceptAll);
    }

    public ImageLoadTask(ImageLoader engine, Dispatcher dispatcher, ImageCache cache, ImageLoaderStats errorReporter, ImageRequest request, RequestHandler filter) {
        instanceCount.incrementAndGet();
        this.engine = engine;
        this.dispatcher = dispatcher;
        this.cache = cache;
        this.errorReporter = errorReporter;
        this.request = request;
        this.key = request.getKey();
        this.requestSpec = request.createUriRequest();
        this.priority = request.getPriority();
        this.timeoutMs = request.getTimeoutMs();
        this.retries = request.getRetries();
        this.filter = filter;
        this.retriesLeft = filter.getRetryCount();
    }

    /**
     * Returns false until a future has been assigned.
     */
    public boolean isCancelled() {
        return this.future != null && this.future.isCancelled();
    }

    public int getTimeoutMs() {
        return this.timeoutMs;
    }

    public List<ImageRequest> getAttachedRequests() {
        return this.attachedRequests;
    }

    public Exception getException() {
        return this.exception;
    }

    /**
     * Starts from LOW, takes the primary request's priority if there is one, then raises it to any
     * attached priority with a higher ordinal. Example: a primary with ordinal 1 and attached
     * requests with ordinals 0 and 2 give ordinal 2. With no requests at all, the result is LOW.
     */
    public final ImageLoader.Priority computePriority() {
        ImageLoader.Priority newPriority = ImageLoader.Priority.LOW;
        boolean hasAttached = this.attachedRequests != null && !this.attachedRequests.isEmpty();
        boolean hasRequest = this.request != null || hasAttached;
        if (!hasRequest) {
            return newPriority;
        } else {
            if (this.request != null) {
                newPriority = this.request.getPriority();
            }

            if (hasAttached) {
                int i = 0;

                for(int n = this.attachedRequests.size(); i < n; ++i) {
                    ImageLoader.Priority attachedPriority = this.attachedRequests.get(i).getPriority();
                    if (attachedPriority.ordinal() > newPriority.ordinal()) {
                        newPriority = attachedPriority;
                    }
                }
            }

            return newPriority;
        }
    }

    public Exception exception;

    public boolean matchesFilter() {
        return this.filter.isFilterActive();
    }

    /**
     * Returns true only when both the primary slot and the attached list are empty, a future
     * exists, and future.cancel(false) succeeds. Passing false leaves a thread that is already
     * running uninterrupted.
     */
    public boolean cancel() {
        return this.request == null && (this.attachedRequests == null || this.attachedRequests.isEmpty()) && this.future != null && this.future.cancel(false);
    }

    public ImageLoader.Priority getPriority() {
        return this.priority;
    }

    public ImageLoader getEngine() {
        return this.engine;
    }

    /**
     * The primary request is matched by identity; attached ones go through List.remove, which uses
     * equals. Priority is worked out again only when the removed request's priority equals the
     * task's current one, because only then can the highest value drop. Example: primary 2 and
     * attached 1; removing the primary leaves 1.
     */
    public void removeRequest(ImageRequest request) {
        boolean removed = false;
        if (this.request == request) {
            this.request = null;
            removed = true;
        } else if (this.attachedRequests != null) {
            removed = this.attachedRequests.remove(request);
        }

        if (removed && request.getPriority() == this.priority) {
            this.priority = this.computePriority();
        }

        if (this.engine.loggingEnabled) {
            Log.d(TAG, "removed " + request.requestSpec.getPath());
        }

    }

    /**
     * An empty primary slot is filled first, and filling it leaves priority unchanged. Otherwise
     * the request is appended to the attached list and raises priority if its ordinal is higher.
     */
    public void addRequest(ImageRequest request) {
        boolean loggingEnabled = this.engine.loggingEnabled;
        UriRequest uriData = request.requestSpec;
        if (this.request == null) {
            this.request = request;
            if (loggingEnabled) {
                if (this.attachedRequests != null && !this.attachedRequests.isEmpty()) {
                    Log.d(TAG, "primary again, with attached requests: " + uriData.getPath());
                    // This return only skips the second log line; the request has already been
                    // stored.
                    return;
                }
                Log.d(TAG, "primary: " + uriData.getPath());
            }

        } else {
            if (this.attachedRequests == null) {
                this.attachedRequests = new ArrayList(3);
            }

            this.attachedRequests.add(request);
            if (loggingEnabled) {
                Log.d(TAG, "attached: " + uriData.getPath());
            }

            ImageLoader.Priority priority = request.getPriority();
            if (priority.ordinal() > this.priority.ordinal()) {
                this.priority = priority;
            }

        }
    }

    public ImageRequest getRequest() {
        return this.request;
    }

    public String getKey() {
        return this.key;
    }

    public UriRequest getRequestSpec() {
        return this.requestSpec;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * One retry is used up before the handler is asked, so a false from shouldRetry still costs
     * one. Example: with retriesLeft 1, the first call drops it to 0 and returns the handler's
     * answer, and the second call returns false without asking.
     */
    public boolean tryRetry(boolean withAlternativeUrls, NetworkInfo networkInfo) {
        if (this.retriesLeft <= 0) {
            return false;
        } else {
            --this.retriesLeft;
            return this.filter.shouldRetry(withAlternativeUrls, networkInfo);
        }
    }

    public ImageLoader.DiskCacheStrategy getCacheStrategy() {
        return this.cacheStrategy;
    }

    /** The bitmap that the task's handler loads for the request. */
    public Bitmap decodeOrFail(UriRequest requestSpec) throws IOException {
        return this.filter.load(requestSpec);
    }

    @Override
    public void run() {
        try {
            this.bitmap = decodeOrFail(this.requestSpec);
            this.dispatcher.onSuccess(this);
        } catch (HttpErrors.HttpException e) {
            // A retryable 504 goes to onError without recording an exception, so getException
            // still returns its earlier value, which is null on a first failure.
            if (e.retryable && e.statusCode == 504) {
                this.dispatcher.onError(this);
            } else {
                this.exception = e;
                this.dispatcher.onError(this);
            }
        } catch (ContentErrors.ContentException e) {
            this.exception = e;
            // ContentException and any other IOException both go to onContentError, not onError.
            this.dispatcher.onContentError(this);
        } catch (IOException e) {
            this.exception = e;
            this.dispatcher.onContentError(this);
        } catch (OutOfMemoryError e) {
            // Wraps the text that errorReporter's printer writes in a RuntimeException, with the
            // OutOfMemoryError as its cause.
            StringWriter sw = new StringWriter();
            this.errorReporter.getPrinter().print(new PrintWriter(sw));
            this.exception = new RuntimeException(sw.toString(), e);
            this.dispatcher.onError(this);
        } catch (Exception e) {
            this.exception = e;
            this.dispatcher.onError(this);
        } finally {
            // Runs on every outcome, so the pool thread is always left named "ImageLoader-Idle".
            Thread.currentThread().setName("ImageLoader-Idle");
        }
    }
}
