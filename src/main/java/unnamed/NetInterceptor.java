/*
 * OkHttp interceptor that passes each request on unchanged and only observes the outcome.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call and its status when network debug logging is on.
 */
public class NetInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Logging happens after proceed, so a call that throws is never logged and its exception
        // reaches the caller unchanged.
        Response response = chain.proceed(request);
        if (NetLog.isLoggable(Log.DEBUG)) {
            NetLog.d("NetInterceptor", request.method() + " " + request.url() + " -> " + response.code());
        }
        return response;
    }
}
