package unnamed;

import android.content.SharedPreferences;

public class SharedPreferencesProvider implements SharedPreferencesSource {
    @Override
    public SharedPreferences getSharedPreferences(String name) {
        // Lookup by name is delegated to the KeyValueStore2 service.
        return ServiceLocator.get(KeyValueStore2.class).get(name);
    }
}
