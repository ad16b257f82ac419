/*
 * Singleton that keeps pending CRO payloads in a private SharedPreferences file, reached through
 * the app's global Application. Writes are committed synchronously. getAll copies the string
 * entries into a new map.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdevia.global.AMapAppGlobal;

import java.util.HashMap;
import java.util.Map;

/**
 * CRO data that could not be sent yet, kept in the "cro_cache" preferences. A key starts with its
 * kind (asrRiskData, asrRuleConfigData or asrSdkLog) and "_"; the value is JSON.
 */
public class CroCache {

    private static final CroCache INSTANCE = new CroCache();

    public static CroCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Fetched on every call, so the Application must exist before the first put, remove or
        // getAll.
        return AMapAppGlobal.getApplication().getSharedPreferences("cro_cache", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // commit blocks the calling thread until the write has finished.
        prefs().edit().putString(key, value).commit();
    }

    public void remove(String key) {
        prefs().edit().remove(key).commit();
    }

    /**
     * Every cached entry, or null when there is none.
     */
    public Map<String, String> getAll() {
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            // Entries of other types are skipped, so a file holding only such entries also yields
            // null.
            if (entry.getValue() instanceof String) {
                all.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return all.isEmpty() ? null : all;
    }
}
