/*
 * Resolves the app's file directories from the Application held by AppContext. The internal
 * directory tries getFilesDir, then getDir("files"), then a fixed path; the external one falls
 * back to the internal directory when getExternalFilesDir(null) returns null, as it does when
 * shared storage is unavailable.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

public class StorageUtils {

    public static File getInternalFilesDir() {
        Application application = ServiceLocator.get(AppContext.class)
                                                .getConfigSource()
                                                .getApplication();
        File filesDir = application.getFilesDir();
        if (filesDir == null) {
            filesDir = application.getDir("files", Context.MODE_PRIVATE);
        }
        if (filesDir == null) { // Final backup plan.
            // getDir prefixes its directory name with "app_", so this path is the folder
            // getDir("files") would have used.
            filesDir = new File("/data/data/" + application.getPackageName() + "/app_files");
        }
        if (!filesDir.exists()) {
            FileCleaner.clean(filesDir);
        }

        return filesDir;
    }

    @NonNull
    public static File getExternalFilesDir() {
        Application application = ServiceLocator.get(AppContext.class)
                                                .getConfigSource()
                                                .getApplication();
        File f = application.getExternalFilesDir(null);
        if (f == null) {
            return StorageUtils.getInternalFilesDir();
        }
        return f;
    }

}
