/*
 * Uploads one file over HTTP through a single OkHttp client that belongs to a process-wide
 * instance. uploadFile reads the endpoint, bucket, file name and bytes from the params map, builds
 * a PUT request and enqueues it. The caller learns the outcome only through the callback.
 * Parameter errors arrive synchronously before any network call, and network results arrive
 * asynchronously. Only a 2xx status counts as success.
 */
package unnamed;

import com.dtf.face.config.OSSConfig;
import com.dtf.face.network.APICallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Face-verify uploads: a file's bytes go by HTTP PUT to the OSS endpoint of its config, as
 * &lt;OssEndPoint&gt;/&lt;BucketName&gt;/&lt;fileName&gt;.
 */
public class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    private final OkHttpClient client = new OkHttpClient();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * params: fileName, fileContent (byte[]), ossConfig. The callback gets the file's url and the
     * HTTP code, or the error.
     */
    public void uploadFile(Map<String, Object> params, final APICallback<Map<String, Object>> callback) {
        final String url;
        Request request;
        // A missing or wrongly typed ossConfig or fileContent, or a null endpoint, throws inside
        // this block and is reported as PARAMS-ERROR, so nothing is sent.
        try {
            OSSConfig config = (OSSConfig) params.get("ossConfig");
            String endPoint = config.OssEndPoint;
            // An endpoint given without a scheme is treated as https; an endpoint that already has
            // a scheme is kept as it is.
            if (!endPoint.contains("://")) {
                endPoint = "https://" + endPoint;
            }
            // Trailing slashes are stripped so exactly one slash comes before the bucket; e.g. an
            // endpoint ending in two slashes, bucket b and file f.jpg give endpoint/b/f.jpg.
            url = endPoint.replaceAll("/+$", "") + "/" + config.BucketName + "/" + params.get("fileName");
            // A missing fileContent uploads an empty body rather than failing.
            byte[] content = (byte[]) params.get("fileContent");
            request = new Request.Builder()
                    .url(url)
                    .put(RequestBody.create(content == null ? new byte[0] : content,
                            MediaType.parse("application/octet-stream")))
                    .build();
        } catch (Exception e) {
            callback.onError("PARAMS-ERROR", String.valueOf(e.getMessage()), null);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError("NETWORK-ERROR", String.valueOf(e.getMessage()), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                // The status code is read before the response is closed, so the response is
                // released on both the success and error paths; the body itself is never read.
                response.close();
                if (code >= 200 && code < 300) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("url", url);
                    result.put("code", code);
                    callback.onSuccess(result);
                } else {
                    callback.onError(String.valueOf(code), "upload failed: HTTP " + code, null);
                }
            }
        });
    }
}
