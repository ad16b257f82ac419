/*
 * Given a page's script path, reads style.json from the same directory, parses it as JSON and
 * copies the status bar style into a new PageStyle. Every failure, from an unreadable file to bad
 * JSON, is logged and yields null.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * Reads a page's style from the "style.json" beside its script.
 */
public class PageStyleLoader {

    /** The page's style, or null when the page has no readable style file. */
    public static PageStyle load(Context context, String path) {
        if (path == null) {
            return null;
        }
        // For "pages/home/index.js" the file read is "pages/home/style.json". A bare file name has
        // no parent, so style.json is looked up relative to the working directory.
        File file = new File(new File(path).getParentFile(), "style.json");
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.copy(in, out);
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            PageStyle style = new PageStyle();
            // The null fallback leaves the field null when the key is absent.
            style.statusBarStyle = json.optString("statusBarStyle", null);
            return style;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
