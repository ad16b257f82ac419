/*
 * Turns a URI into a file-system path. A file: URI gives its path directly, a content: URI is
 * queried for the media-store DATA column, and any other scheme, or null, gives null.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File paths of media URIs.
 */
public class UriUtils {

    /** The file path of a file or media-store URI; null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // try-with-resources closes the cursor on every path, including the early return of
            // the first row's value.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first row is read, and a null DATA value comes back as null.
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // Query failures that are RuntimeExceptions, such as a SecurityException, are
                // logged and then fall through to the null result.
                ErrorLogger.log(e);
            }
        }
        return null;
    }
}
