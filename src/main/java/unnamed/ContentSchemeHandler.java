/*
 * Loads a bitmap for any request whose URI scheme is content, reading the stream through the
 * context's ContentResolver and decoding it with BitmapFactory.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Handles content:// URIs.
 */
public class ContentSchemeHandler extends RequestHandler {

    public final Context context;

    public ContentSchemeHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandle(UriRequest request) {
        // The match is exact and case-sensitive; a null scheme gives false, not an exception.
        return "content".equals(request.uri.getScheme());
    }

    /** Opens the uri through the context's ContentResolver and decodes it. */
    @Override
    public Bitmap load(UriRequest request) throws IOException {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(request.uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // The message keeps the URI and the original text, but the IOException is not chained
            // as a cause.
            throw new ContentErrors.ContentException("can't open " + request.uri + ": " + e.getMessage());
        }
        // decodeStream returns null for undecodable data, so that becomes an error instead of a
        // null result.
        if (bitmap == null) {
            throw new ContentErrors.ContentException("not an image: " + request.uri);
        }
        return bitmap;
    }
}
