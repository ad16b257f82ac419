/*
 * Static accessors over one private SharedPreferences file. Getters give "" for unset strings.
 * Writes use apply, which updates memory at once and writes to disk later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The saved state of the next (diff) hot-update pipeline: break points per eid, its groups, the
 * last response, the task ids seen and the last result of each callback type.
 */
public final class UpdateCache {

    public static final String PREFS = "ajx_update_cache";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Break points are stored per eid: eid "home" lives under the key "diff_home".
     */
    public static String getCachedDiff(Context context, String eid) {
        return prefs(context).getString("diff_" + eid, "");
    }

    public static void putCachedDiff(Context context, String eid, String json) {
        prefs(context).edit().putString("diff_" + eid, json).apply();
    }

    public static String getNextState(Context context) {
        return prefs(context).getString("next_state", "");
    }

    public static void setNextState(Context context, String state) {
        prefs(context).edit().putString("next_state", state).apply();
    }

    public static String getLastResponse(Context context) {
        return prefs(context).getString("last_response", "");
    }

    public static void setLastResponse(Context context, String response) {
        prefs(context).edit().putString("last_response", response).apply();
    }

    public static synchronized void recordTask(Context context, String taskId) {
        // The set returned by getStringSet must not be modified, so it is copied before adding.
        // The class lock stops two concurrent calls from each dropping the other's id.
        Set<String> ids = new HashSet<>(prefs(context).getStringSet("task_ids", new HashSet<>()));
        // String.valueOf turns a null id into the text "null". A repeated id leaves the set
        // unchanged.
        ids.add(String.valueOf(taskId));
        prefs(context).edit().putStringSet("task_ids", ids).apply();
    }

    public static void recordCallback(int type, Context context, int result) {
        // One int is kept per type and overwritten each time: type 2 is stored under "callback_2".
        prefs(context).edit().putInt("callback_" + type, result).apply();
    }
}
