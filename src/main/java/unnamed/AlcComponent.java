/*
 * Writes every analytics call to the Android log under the fixed tag AlcComponent. Most methods
 * flatten their arguments into one line of text and pass it to write. write puts the event's own
 * tag in front and logs at the level that setLevel chose, which is INFO until changed. debug and
 * fatal go straight to Log.d and Log.e, so the level never applies to them. The JSON callbacks are
 * accepted but never invoked here.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.Map;

/**
 * The analytics component: every event goes to the Android log under its tag.
 */
public class AlcComponent implements AnalyticsLogger, DefaultComponent {

    private static final String TAG = "AlcComponent";

    /**
     * The level used by write only; setLevel changes it for later calls, and debug and fatal
     * ignore it.
     */
    private int level = Log.INFO;

    private void write(String tag, String text) {
        // The event tag becomes a text prefix, so write("login", "ok") logs "login: ok" under
        // AlcComponent; a null text is printed as "null" by string concatenation.
        Log.println(level, TAG, tag + ": " + text);
    }

    @Override
    public void logTaggedEvent(String tagType, String tagVersion, @Nullable String groupid, String data) {
        // A null groupid comes out as the word null in the line.
        write(tagType, tagVersion + " " + groupid + " " + data);
    }

    @Override
    public void debug(String data, String filePath, String line) {
        Log.d(TAG, filePath + ":" + line + " " + data);
    }

    @Override
    public void fatal(String data, String filePath, String line) {
        Log.e(TAG, filePath + ":" + line + " " + data);
    }

    @Override
    public void logEvent(String tag, String param) {
        write(tag, param);
    }

    @Override
    public void logJsonEvent(String tag, JSONObject jsonObject, JsonCallback callback) {
        // String.valueOf turns a null JSONObject into "null" rather than throwing.
        write(tag, String.valueOf(jsonObject));
    }

    @Override
    public void logJsonEventWithCallback(String tag, String action, JSONObject jsonObject, JsonCallback callback) {
        write(tag, action + " " + jsonObject);
    }

    @Override
    public void logLegacyEvent(int category, int reqId, String user, String type, String action, int priority) {
        // type is used as the tag, and the numeric fields are joined after it in argument order.
        write(type, category + " " + reqId + " " + user + " " + action + " " + priority);
    }

    @Override
    public void logObject(String tag, JSONObject obj) {
        write(tag, String.valueOf(obj));
    }

    @Override
    public void logFullEvent(String category, String tag, String id, String args, String module, JSONObject priMsg, JsonCallback newVal) {
        write(tag, category + " " + id + " " + args + " " + module + " " + priMsg);
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void logKeyValue(String tag, String key, String value) {
        write(tag, key + "=" + value);
    }

    @Override
    public void logMessage(@Nullable String message) {
        write("message", message);
    }

    @Override
    public void logParams(String param, Map<String, String> pairs) {
        write(param, String.valueOf(pairs));
    }
}
