/*
 * Joins two path strings with exactly one File.separatorChar between them, and returns the other
 * argument when either one is null or empty.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * File 路径工具
 */
public class PathUtils {
    public static String joinPath(String base, String path) {
        if (TextUtils.isEmpty(base)) {
            return path;
        } else if (TextUtils.isEmpty(path)) {
            return base;
        }

        char c1 = base.charAt(base.length() - 1);
        char c2 = path.charAt(0);
        // With '/' as the separator, "a/" and "/b" drop one slash to give "a/b", and "a" and "b"
        // gain one.
        if (c1 == File.separatorChar && c2 == File.separatorChar) {
            return base + path.substring(1);
        } else if (c1 == File.separatorChar || c2 == File.separatorChar) {
            return base + path;
        } else {
            return base + File.separatorChar + path;
        }
    }
}
