/*
 * Writes values through the KeyValueStore2 service and through PrefsHelper, then reads them back
 * by every path that should see the same data. Those paths are the store, the Application's
 * SharedPreferences of the same name, and SharedPreferencesProvider. It also checks that
 * StorageUtils and StorageDirs return the Application's own directories.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.valdevia.activity.NewMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Values written through the key-value store service and the preference helpers are read
 * back; the storage dirs resolve to the application's.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreStorageTest {

    @Test
    public void valuesWrittenAreReadBack() {
        Application app = Robolectric.buildActivity(NewMapActivity.class).setup().get().getApplication();
        KeyValueStore2 store = ServiceLocator.get(KeyValueStore2.class);

        store.putString("settings", "lang", "es");
        assertEquals("es", store.getString("settings", "lang", null));
        // Reading the platform SharedPreferences shows the store writes to the file named by its
        // first argument, not to a private copy.
        assertEquals("es", app.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("lang", null));
        assertEquals("es", new SharedPreferencesProvider().getSharedPreferences("settings").getString("lang", null));
        store.remove("settings", "lang");
        // After remove, the caller's default is returned.
        assertEquals("none", store.getString("settings", "lang", "none"));

        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.putString("token", "t1");
        assertEquals("t1", prefs.getString("token", null));
        // PrefsHelper writes into the file named by StorageKey.SharedPreferences.toString(),
        // reached here through the store's get.
        assertEquals("t1", store.get(StorageKey.SharedPreferences.toString()).getString("token", null));
        // Missing keys return the caller's default for long and boolean values.
        assertEquals(7L, prefs.getLong("missing", 7L));
        assertTrue(prefs.getBoolean("missing", true));
    }

    @Test
    public void storageDirsAreTheApplicationsOwn() {
        Application app = Robolectric.buildActivity(NewMapActivity.class).setup().get().getApplication();
        assertEquals(app.getFilesDir(), StorageUtils.getInternalFilesDir());
        // The files dir must exist as a directory, not only as a path.
        assertTrue(StorageUtils.getInternalFilesDir().isDirectory());
        assertEquals(app.getExternalFilesDir(null), StorageUtils.getExternalFilesDir());
        assertEquals(app.getCacheDir(), StorageDirs.getCacheDir());
    }
}
