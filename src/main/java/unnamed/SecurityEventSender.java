/*
 * Handles the security SDK's network traffic through one shared OkHttp client. download streams a
 * GET body into a file and reports progress. send posts a record to the configured upload URL and
 * interprets nothing itself; isSuccess and getResultCode read the reply afterwards. Both network
 * methods are asynchronous, so their listeners and callbacks run on OkHttp's worker threads, not
 * the caller's. send uses a multipart body when the record has an attachment file, otherwise plain
 * JSON.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Network side of the security SDK: downloads its files, and uploads its records by POST to the
 * server of the app setting "security_upload_url" (a DATA record with its attachment file).
 */
public class SecurityEventSender {

    public static final String URL_KEY = "security_upload_url";

    /**
     * One client for every call, so connections and worker threads are pooled and reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * listener.onError gets 2 and code 0 for an unparseable URL or a failed connection, 1 and the
     * HTTP code for a non-2xx reply, and 2 and the HTTP code when reading or writing fails
     * mid-stream.
     */
    public static void download(String url, final File file, final DownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL; the error
            // is reported synchronously, before any call is made.
            listener.onError(2, 0);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(2, 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        listener.onError(1, response.code());
                        return;
                    }
                    // contentLength is -1 when the server sends no length, so onStart and every
                    // progress update may get -1 as the total.
                    long total = response.body().contentLength();
                    listener.onStart(total, response.code());
                    long position = 0;
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int len;
                        // Each read takes at most 8192 bytes, so a 20000-byte body gives at least
                        // three progress updates, the last at position 20000.
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            position += len;
                            listener.onProgressUpdate(position, total);
                        }
                    }
                    // Runs only after try-with-resources has closed both streams, so the file is
                    // complete on disk when the listener hears of the finish.
                    listener.onFinish();
                } catch (IOException e) {
                    // Deletes the partial file so that a broken download does not leave a
                    // truncated copy behind.
                    file.delete();
                    listener.onError(2, response.code());
                } finally {
                    // Closing the response here releases the connection on every path, including
                    // the early return for a non-success reply.
                    response.close();
                }
            }
        });
    }

    /**
     * The callback gets -1 with a message when no upload URL is set or the request fails at the
     * network level; otherwise it gets the real HTTP code and body text, whatever the status.
     */
    public static void send(SettingsData data, final SendResultCallback callback) {
        String url = AppConfig.getInstance().getString(URL_KEY);
        if (TextUtils.isEmpty(url)) {
            callback.onResult(-1, "no upload server");
            return;
        }
        String json = new Gson().toJson(data);
        RequestBody body;
        // The title is taken as a file path only when the summary is "DATA"; for example, summary
        // "DATA" with title "/x/log.zip" attaches log.zip, and any other summary sends JSON alone.
        File attachment = "DATA".equals(data.summary) && data.title != null ? new File(data.title) : null;
        // A missing path, or a path that names a directory, falls back to the JSON-only body
        // instead of failing.
        if (attachment != null && attachment.isFile()) {
            body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("data", json)
                    .addFormDataPart("file", attachment.getName(),
                            RequestBody.create(attachment, MediaType.parse("application/octet-stream")))
                    .build();
        } else {
            body = RequestBody.create(json, MediaType.parse("application/json"));
        }
        Request request = new Request.Builder().url(url).post(body).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null" rather than
                // passing null on.
                callback.onResult(-1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // The body is read in full before the response is closed, because its stream
                // cannot be read afterwards.
                String text = response.body() == null ? "" : response.body().string();
                response.close();
                callback.onResult(code, text);
            }
        });
    }

    /**
     * HTTP 200 whose body, when it is JSON, does not say "success": false.
     */
    public static boolean isSuccess(int code, String responseText) {
        // Any code other than 200 counts as a failure, even another 2xx such as 204.
        if (code != 200) {
            return false;
        }
        JSONObject json = parse(responseText);
        // A body that is not JSON, or JSON without "success", counts as success: 200 with
        // {"success":false} fails, while 200 with the text OK passes.
        return json == null || json.optBoolean("success", true);
    }

    /**
     * The body's "code" when it has one, else the HTTP code.
     */
    public static String getResultCode(int code, String responseText) {
        JSONObject json = parse(responseText);
        // For example, HTTP 200 with {"code":"E12"} gives "E12", and 200 with a non-JSON body
        // gives "200".
        return json != null && json.has("code") ? json.optString("code") : String.valueOf(code);
    }

    /**
     * Every exception is caught, so null text, or text that is not a JSON object such as an array,
     * becomes null.
     */
    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
