/*
 * Holds three global volatile flags, all off by default, that any thread may set and read; isDebug
 * and isDebugEnabled read the same flag. closeQuietly ignores a null argument and swallows any
 * exception thrown by close.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;

/**
 * Switches of the face SDK's debug output and report files, and small file helpers.
 */
public class FaceSdkSwitches {

    /** Debug logging and debug-only checks. */
    public static volatile boolean debug = false;
    /** Progress reports and report uploads. */
    public static volatile boolean enabled = false;
    /** Report files (cache dir and file log) may be written. */
    public static volatile boolean available = false;

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isAvailable() {
        return available;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing to do
        }
    }

    /**
     * Makes sure dir is a directory: a plain file in its place is removed first.
     */
    public static boolean prepareDir(File dir) {
        if (dir.isFile()) {
            dir.delete();
        }
        // True when a directory already exists or mkdirs made it. False when the plain file could
        // not be removed or creation failed.
        return dir.isDirectory() || dir.mkdirs();
    }
}
