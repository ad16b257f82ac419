/*
 * Gives the paths of the IM engine's root and data folders, creating each folder on every call if
 * it does not exist.
 */
package unnamed;

import java.io.File;

/**
 * Folders of the IM engine under the app's files folder.
 */
public class ImPaths {

    public static String getRootDir() {
        File dir = new File(AppContextHolder.get().getFilesDir(), "im");
        // The path is returned whether or not mkdirs created anything.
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
