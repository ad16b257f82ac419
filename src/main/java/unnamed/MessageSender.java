/*
 * send reads the statistics server URL from AppConfig and turns every MessageStat into JSON in one
 * array. It sends the array as one asynchronous POST through a shared OkHttp client. The return
 * value only says whether the request was queued. The outcome of the call is logged later, from
 * OkHttp's callback threads.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.push.mode.MessageStat;

import org.json.JSONArray;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends push message statistics as a JSON array by POST to the statistics server of the app
 * setting "push_stat_url".
 */
public class MessageSender {

    public static final String URL_KEY = "push_stat_url";

    /**
     * One client for every send, so all sends share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * True when the stats were handed to the network; false for no stats, no server set, or a
     * stat that can't be written.
     */
    public static boolean send(Context context, List<MessageStat> stats) {
        String url = AppConfig.getInstance().getString(URL_KEY);
        if (stats == null || stats.isEmpty() || TextUtils.isEmpty(url)) {
            return false;
        }
        JSONArray array = new JSONArray();
        try {
            for (MessageStat stat : stats) {
                // One stat that cannot be turned into JSON makes the whole batch fail, and nothing
                // is sent.
                array.put(stat.toJsonObject());
            }
        } catch (Exception e) {
            Logger3.error("MessageSender", "stat to json: " + e);
            return false;
        }
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(array.toString(), MediaType.parse("application/json")))
                .build();
        // enqueue returns at once, so true does not mean the server received the stats.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger3.error("MessageSender", "send stats: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Logger3.info("MessageSender", "send stats: " + response.code());
                // The response is closed to free its connection. Its body is never read.
                response.close();
            }
        });
        return true;
    }
}
