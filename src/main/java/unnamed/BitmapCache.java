/*
 * LruCache counts each entry as one by default, so maxEntries is a count, not bytes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Marker icons by URL, least recently used dropped first.
 */
public class BitmapCache {

    private final LruCache<String, Bitmap> cache;

    public BitmapCache(int maxEntries) {
        cache = new LruCache<>(maxEntries);
    }

    public Bitmap get(String key) {
        // LruCache rejects null keys, hence the check.
        return key == null ? null : cache.get(key);
    }

    /** A null key or bitmap is not kept. */
    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            // LruCache also rejects a null key or value on put.
            cache.put(key, bitmap);
        }
    }
}
