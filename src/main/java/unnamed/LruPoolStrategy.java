/*
 * Lets a bitmap pool add bitmaps, find a reuse candidate by width, height and config, evict one,
 * and describe bitmaps by key and size.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * How a bitmap pool keeps and finds its bitmaps.
 */
public interface LruPoolStrategy {
    void put(Bitmap bitmap);

    @Nullable
    Bitmap get(int width, int height, Bitmap.Config config);

    @Nullable
    Bitmap removeLast();

    String logBitmap(Bitmap bitmap);

    String getKey(int width, int height, Bitmap.Config config);

    int getSize(Bitmap bitmap);
}
