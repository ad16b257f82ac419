/*
 * Opens an InputStream for a URI and hands it to a FetchCallback. file: URIs are read straight
 * from their path; every other scheme goes through the application's ContentResolver. The opened
 * stream is kept in a field so cleanup() can close it once the consumer is done, so loadData comes
 * before cleanup.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the stream of a URI: a file: URI from the file system, others through the app's
 * ContentResolver.
 */
public class UriFetcher implements DataFetcher<InputStream> {
    public final Uri uri;
    private InputStream stream;

    public UriFetcher(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void loadData(FetchCallback callback) {
        try {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                stream = new FileInputStream(uri.getPath());
            } else {
                stream = AppContextHolder.get().getContentResolver().openInputStream(uri);
            }
            // openInputStream can return null, and that becomes an IOException so the failure
            // reaches onLoadFailed instead of handing null to onDataReady.
            if (stream == null) {
                throw new IOException("No stream for " + uri);
            }
            callback.onDataReady(stream);
        } catch (IOException | RuntimeException e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Already closed or broken: nothing left to release.
            }
            // Clearing the field makes a second cleanup call do nothing.
            stream = null;
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}
