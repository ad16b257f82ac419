/*
 * Returns a random UUID identifier kept in private preferences, creating and saving it on the
 * first request. reset deletes it, so the next getIdentifier call makes a new one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The push component: its identifier is made once and kept in the app's preferences until reset.
 */
public class PushServiceImpl implements AlcMainHelper, IdentifierProvider {

    private static final String PREFS = "push_service";
    private static final String KEY = "identifier";

    private Context context;

    @Override
    public String getIdentifier(Context context) {
        // Keeps the application context so reset can reach the same preferences later. A null
        // context argument throws here.
        this.context = context.getApplicationContext();
        SharedPreferences prefs = prefs();
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk asynchronously. The in-memory preferences already hold the id,
            // so a second call in this process returns the same value.
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }

    @Override
    public void reset() {
        if (context == null) {
            // If reset runs before any getIdentifier call, it falls back to the context from
            // AppContextHolder.
            context = AppContextHolder.getContext();
        }
        prefs().edit().remove(KEY).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
