/*
 * Adds each failed security record to a JSON array stored under "pending" in the private
 * "security_data" preferences. All callers share one instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps security records whose upload failed, in preferences, to send later.
 */
public class SecurityDataStore {

    private static final SecurityDataStore INSTANCE = new SecurityDataStore();

    private final Gson gson = new Gson();

    public static SecurityDataStore getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized because the whole array is read, extended and written back; two unsynchronized
     * saves could each write a list missing the other's record.
     */
    public synchronized void save(SettingsData data) {
        SharedPreferences prefs = AppContextHolder.get()
                .getSharedPreferences("security_data", Context.MODE_PRIVATE);
        List<SettingsData> saved = gson.fromJson(prefs.getString("pending", "[]"),
                new TypeToken<List<SettingsData>>() { }.getType());
        // Gson can yield null, for example for an empty stored string, so a fresh list is started
        // instead.
        if (saved == null) {
            saved = new ArrayList<>();
        }
        saved.add(data);
        // apply writes to disk asynchronously, but the in-memory preferences hold the new list at
        // once.
        prefs.edit().putString("pending", gson.toJson(saved)).apply();
    }
}
