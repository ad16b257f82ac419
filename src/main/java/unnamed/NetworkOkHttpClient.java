/*
 * Runs HTTP calls for BaseConfig requests on one shared OkHttp client and reports start, progress,
 * result, error and finish through a ResponseDelivery bound to the main looper. request validates
 * and posts start; sendRequest then records metrics, builds the OkHttp request via buildRequest
 * and enqueues it. The async callback classifies the status, builds a typed parser from the
 * listener's generic argument and posts the outcome. Every enqueued call ends with
 * delivery.finish, whether it failed, was cancelled or completed. Multipart uploads report
 * progress through the listener stored by setUploadListener, reached via weak references.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkOkHttpClient implements NetworkClient {

    public final OkHttpClient okHttpClient;
    /**
     * Handed to ProgressCallback by buildRequest on each multipart upload.
     */
    public WeakReference<TaskProgressCallback> uploadListenerRef = null;
    public TaskProgressCallback uploadListener;
    /**
     * Shared by every request this client sends; built once with a Handler bound to the main
     * looper.
     */
    public final ResponseDelivery delivery = new ResponseDelivery(new Handler(Looper.getMainLooper()));

    /**
     * Holder idiom: INSTANCE is created once, when getInstance first loads this class.
     */
    public static class InstanceHolder {
        public static final NetworkOkHttpClient INSTANCE = new NetworkOkHttpClient();
    }

    public static NetworkOkHttpClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * All calls share these settings: 15-second connect, write and read timeouts, retry on
     * connection failure, redirects followed, and NetInterceptor on every call.
     */
    public NetworkOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        okHttpClient = builder.connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .followRedirects(true)
                .addInterceptor(new NetInterceptor())
                .build();
    }

    @Override
    public <T extends ResponseParser> void request(@NonNull BaseConfig request, @Nullable ResponseListener<T> listener) {
        // An invalid request gets only an error with the REQUEST_ERROR code: no start event is
        // posted, nothing is enqueued and finish is not called.
        if (!request.isValid()) {
            NetworkException exception = new NetworkException("invalid request!");
            exception.errorCode = NetworkException.ErrorCode.REQUEST_ERROR.getCode();
            delivery.postError(listener, request, exception);
            return;
        }

        request.metrics.enqueueMillis = System.currentTimeMillis();
        request.metrics.addEvent("startAsync");
        delivery.postStart(request, listener);

        // Only exceptions thrown while building and enqueueing land here, such as an
        // IllegalArgumentException from MediaType.get for a bad media type; failures during the
        // call arrive in the OkHttp callback.
        try {
            sendRequest(request, listener);
        } catch (Exception e) {
            NetworkException exception = NetworkException.wrap(e);
            delivery.postError(listener, request, exception);
        }
    }

    /**
     * A null argument is ignored, leaving the previous listener in place.
     */
    public void setUploadListener(TaskProgressCallback uploadListener) {
        if (uploadListener != null) {
            // Held strongly too: the weak reference alone let GC drop progress mid-upload.
            this.uploadListener = uploadListener;
            this.uploadListenerRef = new WeakReference<>(uploadListener);
        }
    }

    @Override
    public void cancel(@NonNull BaseConfig request) {
        if (NetLog.isLoggable(Log.DEBUG)) {
            NetLog.d("ANet-NetworkOkHttpClient", "cancel request,url:" + request.getUrl());
        }

        // onResponse later checks config.isCanceled() and drops a response without posting a
        // result or error.
        request.metrics.addEvent("-cancel");
        delivery.cancel(request);
    }

    /**
     * Stores the parser's result in metrics only when it is a String; a failure reading it is
     * logged, not thrown, so delivery of the result still goes ahead.
     */
    public final <T extends ResponseParser> void setRawResult(BaseConfig request, T parser) {
        try {
            if (parser.getResult() instanceof String) {
                request.metrics.rawResult = (String) parser.getResult();
            }
        } catch (Exception e) {
            NetLog.e("ANet-NetworkOkHttpClient", "onResponse exception: " + e.getMessage());
        }
    }

    /**
     * Requires getHeaders to return a non-null map, since its Host entry is read directly.
     */
    public final <T extends ResponseParser> void sendRequest(final BaseConfig config, @Nullable final ResponseListener<T> listener) throws Exception {
        config.metrics.url = config.getUrl();
        config.metrics.headers = config.getHeaders();

        if (config instanceof BodyRequest) {
            config.metrics.body = ((BodyRequest) config).getBody();
        }

        Request.Builder builder = buildRequest(config);

        builder.url(config.getUrl());
        config.metrics.startMillis = System.currentTimeMillis();
        // Counts calls waiting in this client's dispatcher at send time.
        config.metrics.queuedCalls = okHttpClient.dispatcher().queuedCallsCount();

        if (NetLog.isLoggable(Log.DEBUG)) {
            NetLog.d("ANet-NetworkOkHttpClient", "request:" + config);
        }

        Map<String, String> headers = config.getHeaders();
        OkHttpClient okHttpClient = this.okHttpClient;

        // A Host header gets a derived client with a HostnameVerifierImpl built from that value;
        // newBuilder shares the connection pool and dispatcher and keeps the base timeouts and
        // interceptor.
        if (!TextUtils.isEmpty(headers.get("Host"))) {
            okHttpClient = this.okHttpClient.newBuilder().hostnameVerifier(new HostnameVerifierImpl(headers.get("Host"))).build();
        }

        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (NetLog.isLoggable(Log.DEBUG)) {
                    NetLog.d("ANet-NetworkOkHttpClient", "onFailure:" + e.getMessage());
                }

                config.metrics.responseMillis = System.currentTimeMillis();
                config.metrics.status = NetStatus.FAILED;
                NetworkException exception = NetworkException.wrap(e);
                delivery.postError(listener, config, exception);
                delivery.finish(config);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A cancelled call or request closes the response and finishes without posting a
                // result or error.
                if (call.isCanceled() || config.isCanceled()) {
                    config.metrics.addEvent("canceled");
                    response.close();
                    delivery.finish(config);
                    return;
                }
                config.metrics.responseMillis = System.currentTimeMillis();
                NetResponse response2 = null;
                try {
                    // The parser class is the listener's first generic argument, resolved against
                    // EventCallback when the listener is one and ResponseListener otherwise; a
                    // null listener gives a null class.
                    final Type type = (listener != null) ?
                                  TypeUtils.getActualType(listener.getClass(), (listener instanceof EventCallback) ? EventCallback.class : ResponseListener.class, 0) : null;
                    final Class<T> cls = (type == null) ? null : (Class<T>) type;

                    int statusCode = response.code();
                    config.metrics.statusCode = statusCode;
                    // metrics.status is SUCCESS for codes 200 through 399 and FAILED otherwise;
                    // for example 204 and 304 give SUCCESS, 199 and 404 give FAILED.
                    if (statusCode < 200 || statusCode >= 400) {
                        if (!(statusCode == NetStatus.NOT_MODIFIED)) {
                            config.metrics.status = NetStatus.FAILED;
                        } else {
                            config.metrics.status = NetStatus.SUCCESS;
                        }
                    } else {
                        config.metrics.status = NetStatus.SUCCESS;
                    }

                    response2 = new OkHttpResponse(response);
                    // Without a parser class there is nothing to build, so the body is closed and
                    // the throw routes through the catch, which posts the error, and the finally,
                    // which finishes.
                    if (cls == null) {
                        IoUtils.close(response2.getBodyStream());
                        throw new NetworkException("do not need a response!");
                    }

                    // create already sets the response, parses and checks, so its exceptions also
                    // end in the catch below.
                    T result = ResponseFactory.create(config, cls, response2);
                    config.metrics.responseHeaders = response2.getHeaders();
                    config.metrics.parseEndMillis = System.currentTimeMillis();
                    result.parse(config);

                    statusCode = response2.getStatusCode();
                    config.metrics.addEvent("-statusCode" + statusCode);
                    // Here && binds before ||, so a code under 200 or from 400 up throws; 404 ends
                    // as an error whose errorCode comes from the parser, while 304 passes.
                    if (statusCode < 200 || statusCode >= 400 && statusCode != NetStatus.NOT_MODIFIED) {
                        IoUtils.close(response2.getBodyStream());
                        NetworkException exception = new NetworkException("server error, code = " + statusCode);
                        exception.errorCode = result.getErrorCode();
                        throw exception;
                    }
                    setRawResult(config, result);
                    delivery.postResult(listener, config, result);
                } catch (Exception e) {
                    NetworkException exception = NetworkException.wrap(e);
                    delivery.postError(listener, config, exception);
                    IoUtils.close((response2 != null) ? response2.getBodyStream() : null);
                } finally {
                    // Runs on every non-cancelled response, so finish is called once on each path.
                    config.metrics.addEvent("-finishRequest");
                    delivery.finish(config);
                }
            }
        });
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Any method code other than 1 or 2 sets no method, leaving the builder's default GET.
     */
    public final Request.Builder buildRequest(BaseConfig config) {
        Request.Builder builder = new Request.Builder();
        // 1 = POST
        if (config.getMethod() == 1) {
            // A FileEntryList becomes a form-data multipart body wrapped for progress reporting; a
            // BodyRequest posts its body with its own media type.
            if (config instanceof FileEntryList) {
                List<FileEntryList.Entry> entries = ((FileEntryList) config).getEntries();
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);
                for (FileEntryList.Entry entry : entries) {
                    // Entries with a file become octet-stream file parts named after the file;
                    // entries with only a non-empty name become text fields; entries with neither
                    // are skipped.
                    if (entry.file != null) {
                        RequestBody fileBody = new FileRequestBody(entry.file, MediaType.parse("application/octet-stream"), entry.type, entry.timestamp);
                        multipartBuilder.addFormDataPart(entry.tag, entry.file.getName(), fileBody);
                    } else if (!TextUtils.isEmpty(entry.name)) {
                        multipartBuilder.addFormDataPart(entry.tag, entry.name);
                    }
                }

                // Each upload replaces the client-wide listener with one forwarding progress to
                // delivery; ProgressCallback receives the weak reference created here.
                setUploadListener(new TaskProgressCallback() {
                    @Override
                    public void onTaskProgress(BaseConfig config, long curLen, long totalLen) {
                        NetworkOkHttpClient.this.delivery.postProgress(config, curLen, totalLen);
                    }
                });
                ProgressRequestBody progressRequestBody = new ProgressRequestBody(multipartBuilder.build(), new ProgressCallback(config, uploadListenerRef));
                builder.post(progressRequestBody);
            } else if (config instanceof BodyRequest) {
                // With a null body no method is set, so the request goes out as OkHttp's default
                // GET.
                if (((BodyRequest) config).getBody() != null) {
                    BodyRequest bodyRequest = (BodyRequest) config;
                    builder.post(RequestBody.create(bodyRequest.getBody(), MediaType.get(bodyRequest.getMediaType())));
                }
            }
        } else if (config.getMethod() == 2) {
            // 2 = HEAD
            builder.head();
        }

        // Headers are copied entry by entry; OkHttp rejects a null name or value with an
        // exception, which request catches and posts as an error.
        Headers.Builder headerBuilder = new Headers.Builder();
        Map<String, String> headers = config.getHeaders();
        Set<Map.Entry<String, String>> entrySet = headers.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            headerBuilder.add(entry.getKey(), entry.getValue());
        }

        builder.headers(headerBuilder.build());
        return builder;
    }

    /**
     * Holds both request and listener weakly, so progress stops being reported once either has
     * been collected.
     */
    public static class ProgressCallback implements UploadProgressListener {
        public WeakReference<BaseConfig> requestRef;
        public WeakReference<TaskProgressCallback> listenerRef;

        public ProgressCallback(BaseConfig request, WeakReference<TaskProgressCallback> listener) {
            this.requestRef = new WeakReference<>(request);
            this.listenerRef = listener;
        }

        @Override
        public void onProgress(long curLen, long totalLen) {
            BaseConfig request = requestRef.get();
            TaskProgressCallback listener = listenerRef == null ? null : listenerRef.get();
            if (request != null && listener != null) {
                listener.onTaskProgress(request, curLen, totalLen);
            }
        }
    }
}
