/*
 * Model loader that turns a Uri into InputStream load data. handles delegates to
 * UriChecks.isSupported. buildLoadData pairs a key from UriKeys.createKey with a UriFetcher when
 * UriChecks.isValidSize accepts the width and height, and returns null otherwise. The nested
 * factory builds a new loader from its context on each build call.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;

/**
 * Loads an {@link InputStream} for a {@link Uri} when the requested size is accepted.
 */
public class UriLoader implements ModelLoader<Uri, InputStream> {
  public final Context appContext;

  public UriLoader(Context context) {
    // Only the application context is kept, so a passed-in activity is not held by the loader.
    appContext = context.getApplicationContext();
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    return UriChecks.isSupported(uri);
  }

  @Override
  public LoadData<InputStream> buildLoadData(
      @NonNull Uri uri, int width, int height, @NonNull LoadOptions options) {
    if (UriChecks.isValidSize(width, height)) {
      return new LoadData<>(UriKeys.createKey(appContext, uri), new UriFetcher(uri));
    }
    // A rejected size yields no load data rather than an exception.
    return null;
  }

  /**
   * Factory for loading {@link InputStream}s from Uris.
   *
   */
  public static class UriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
    public final Context appContext;

    public UriLoaderFactory(Context appContext) {
      this.appContext = appContext;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      // UriLoader's constructor converts this context to the application context.
      return new UriLoader(appContext);
    }

  }
}
