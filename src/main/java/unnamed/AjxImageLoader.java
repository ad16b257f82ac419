/*
 * Turns a page's image URL into a file path and decodes that file with BitmapFactory.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.context.IAjxContext;

import java.io.File;

/**
 * Loads an image a page names: "path://" is a file of the page's bundle (next to its JS file),
 * "file://" a file on the device.
 */
public class AjxImageLoader {

    /** The decoded image, or null when it can't be found or read. */
    public static Bitmap loadBitmap(IAjxContext context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path;
        if (url.startsWith("path://")) {
            if (context == null || context.getJsPath() == null) {
                return null;
            }
            File page = new File(context.getJsPath());
            File dir = page.isDirectory() ? page : page.getParentFile();
            path = new File(dir, url.substring("path://".length())).getPath();
        } else if (url.startsWith("file://")) {
            path = url.substring("file://".length());
        } else {
            // Anything without a known prefix is used as a plain file path.
            path = url;
        }
        return BitmapFactory.decodeFile(path);
    }
}
