/*
 * Resolves a path against the page's script folder when the path is relative, then decodes the
 * file.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.autonavi.minimap.ajx3.context.IAjxContext;

import java.io.File;

/**
 * Loads images a page names by path. A relative path is taken from the folder of the page's
 * script.
 */
public class AjxImages {

    /** The decoded image, or null when the file is missing or not an image. */
    public static Bitmap loadBitmap(IAjxContext context, String path) {
        File file = new File(path);
        if (!file.isAbsolute() && context != null && context.getJsPath() != null) {
            // For example, img/a.png with the script /x/p.js becomes /x/img/a.png. Absolute paths,
            // or calls with no script path, use the path as given.
            file = new File(new File(context.getJsPath()).getParentFile(), path);
        }
        return BitmapFactory.decodeFile(file.getPath());
    }
}
