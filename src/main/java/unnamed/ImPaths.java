package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Folders of the IM engine under the app's files folder.
 */
public class ImPaths {

    public static String getRootDir() {
        Context context = AppContextHolder.get();
        File dir = new File(context.getFilesDir(), "im");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Where the engine keeps its database.
     */
    public static String getDataPath() {
        File dir = new File(getRootDir(), "data");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
