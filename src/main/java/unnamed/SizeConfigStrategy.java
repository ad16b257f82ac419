/*
 * Pools reusable bitmaps by byte size and config. groupedMap holds the bitmaps under BitmapKeys,
 * and sortedSizes keeps a sorted count of bitmaps at each byte size for each config. put adds a
 * bitmap and raises its count. get finds the smallest pooled size at least as big as the request,
 * possibly under a compatible config, then lowers the count and reconfigures the bitmap. The
 * counts must stay in step with groupedMap, because decrementSize throws for a size it has no
 * count for.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * A LruPoolStrategy that groups reusable {@link Bitmap}s by size and
 * {@link android.graphics.Bitmap.Config}.
 */
@RequiresApi(Build.VERSION_CODES.KITKAT)
public class SizeConfigStrategy implements LruPoolStrategy {
    public static final Bitmap.Config[] RGBA_F16_IN_P3;
    public static final Bitmap.Config[] ARGB_8888_IN_P3;
    public static final Bitmap.Config[] RGB_565_IN_P3;
    public static final Bitmap.Config[] ARGB_4444_IN_P3;
    public static final Bitmap.Config[] ALPHA_8_IN_P3;

    static {
        // An ARGB_8888 request may also take a bitmap stored with a null config, and on API 26+
        // one stored as RGBA_F16. This array order is the order findKeyForSize tries them.
        Bitmap.Config[] P3 = new Bitmap.Config[]{Bitmap.Config.ARGB_8888, null};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            P3 = Arrays.copyOf(P3, P3.length + 1);
            P3[P3.length - 1] = Bitmap.Config.RGBA_F16;
        }
        ARGB_8888_IN_P3 = P3;
        // RGBA_F16 requests share this array, so they try ARGB_8888 first.
        RGBA_F16_IN_P3 = ARGB_8888_IN_P3;

        RGB_565_IN_P3 = new Bitmap.Config[]{Bitmap.Config.RGB_565};
        ARGB_4444_IN_P3 = new Bitmap.Config[]{Bitmap.Config.ARGB_4444};
        ALPHA_8_IN_P3 = new Bitmap.Config[]{Bitmap.Config.ALPHA_8};

    }

    public final KeyPool keyPool = new KeyPool();
    public final GroupedMap<BitmapKey, Bitmap> groupedMap = new GroupedMap<>();
    public final Map<Bitmap.Config, NavigableMap<Integer, Integer>>
            sortedSizes = new HashMap<>();

    public static Bitmap.Config[] getAllowedConfigs(Bitmap.Config requested) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Bitmap.Config.RGBA_F16.equals(requested)) {
            return RGBA_F16_IN_P3;
        }
        // requested must be non-null, since a switch on a null enum throws NullPointerException.
        // Any config not listed matches only itself.
        switch (requested) {
            case ARGB_8888:
                return ARGB_8888_IN_P3;
            case RGB_565:
                return RGB_565_IN_P3;
            case ARGB_4444:
                return ARGB_4444_IN_P3;
            case ALPHA_8:
                return ALPHA_8_IN_P3;
            default:
                return new Bitmap.Config[]{requested};
        }
    }

    public static String describe(int size, Bitmap.Config config) {
        return "[" + size + "](" + config + ")";
    }

    public final BitmapKey findKeyForSize(int size, Bitmap.Config config) {
        // Starts with the key for the exact request, which is returned if no pooled size
        // qualifies.
        BitmapKey result = keyPool.get(size, config);

        // Accept a pooled size of at most eight times the requested one
        for (Bitmap.Config possibleConfig : getAllowedConfigs(config)) {
            // ceilingKey gives the smallest pooled size not below the request. Example: a request
            // for 1000 bytes of ARGB_8888 with 4000 and 9000 pooled picks 4000. With only 9000
            // pooled, that config fails the 8000 limit and the next allowed config is tried.
            Integer possibleSize = getSizeMap(possibleConfig).ceilingKey(size);
            // Above Integer.MAX_VALUE / 8 the product wraps negative and no size qualifies.
            if (possibleSize != null && possibleSize <= size * 8) {
                // The exact key goes back to the pool only when size or config differs; the loop
                // stops at the first config that qualifies.
                if (possibleSize != size
                        || (possibleConfig == null ? config != null : !possibleConfig.equals(config))) {
                    keyPool.offer(result);
                    result = keyPool.get(possibleSize, possibleConfig);
                }
                break;
            }
        }

        return result;
    }

    @Override
    public void put(Bitmap bitmap) {
        int size = BitmapUtil.getBitmapByteSize(bitmap);
        BitmapKey key = keyPool.get(size, bitmap.getConfig());

        // The key stays with groupedMap and is not offered back to the pool here.
        groupedMap.put(key, bitmap);

        NavigableMap<Integer, Integer> sizes = getSizeMap(bitmap.getConfig());
        Integer current = sizes.get(key.size);
        sizes.put(key.size, current == null ? 1 : current + 1);
    }

    @Override
    public int getSize(Bitmap bitmap) {
        return BitmapUtil.getBitmapByteSize(bitmap);
    }

    @Override
    public String getKey(int width, int height, Bitmap.Config config) {
        int size = BitmapUtil.getBitmapByteSize(width, height, config);
        return describe(size, config);
    }

    @Nullable
    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        int size = BitmapUtil.getBitmapByteSize(width, height, config);
        BitmapKey key = findKeyForSize(size, config);

        Bitmap result = groupedMap.get(key);
        if (result != null) {
            // The decrement runs before reconfigure because it reads result.getConfig() to find
            // the map the bitmap was counted in. It uses key.size, the pooled size, not the
            // requested one.
            decrementSize(key.size, result);
            result.reconfigure(width, height, config);
        }
        return result;
    }

    @Override
    public String logBitmap(Bitmap bitmap) {
        int size = BitmapUtil.getBitmapByteSize(bitmap);
        return describe(size, bitmap.getConfig());
    }

    public final void decrementSize(Integer size, Bitmap removed) {
        NavigableMap<Integer, Integer> sizes = getSizeMap(removed.getConfig());
        Integer current = sizes.get(size);
        if (current == null) {
            throw new NullPointerException("Tried to decrement empty size"
                    + ", size: " + size
                    + ", removed: " + logBitmap(removed)
                    + ", this: " + this);
        }
        // The entry is dropped at zero so ceilingKey never offers a size with no bitmaps left.
        if (current == 1) {
            sizes.remove(size);
        } else {
            sizes.put(size, current - 1);
        }
    }

    public final NavigableMap<Integer, Integer> getSizeMap(Bitmap.Config config) {
        NavigableMap<Integer, Integer> sizes = sortedSizes.get(config);
        if (sizes == null) {
            // A size map is created on first use for each config; null is a valid HashMap key
            // here.
            sizes = new TreeMap<>();
            sortedSizes.put(config, sizes);
        }
        return sizes;
    }

    @Nullable
    @Override
    public Bitmap removeLast() {
        Bitmap removed = groupedMap.removeLast();
        if (removed != null) {
            // The size is recomputed from the bitmap, so it must still match the size counted in
            // put.
            int removedSize = BitmapUtil.getBitmapByteSize(removed);
            decrementSize(removedSize, removed);
        }
        return removed;
    }

    @Override
    public String toString() {
        StringBuilder sizesString = new StringBuilder();
        sizesString.append("SizeConfigStrategy{groupedMap=")
                .append(groupedMap)
                .append(", sortedSizes=(");
        for (Map.Entry<Bitmap.Config, NavigableMap<Integer, Integer>> entry : sortedSizes.entrySet()) {
            sizesString.append(entry.getKey()).append('[').append(entry.getValue()).append("], ");
        }
        if (!sortedSizes.isEmpty()) {
            sizesString.replace(sizesString.length() - 2, sizesString.length(), "");
        }
        return sizesString.append(")}").toString();
    }

    /**
     * Mutable pooled key, equal by size and null-safe config. It must not be re-initialised while
     * stored in groupedMap, since its hashCode would change.
     */
    @VisibleForTesting
    public static final class BitmapKey implements Poolable {
        public final KeyPool pool;
        public int size;
        public Bitmap.Config config;

        public BitmapKey(KeyPool pool) {
            this.pool = pool;
        }

        public void init(int size, Bitmap.Config config) {
            this.size = size;
            this.config = config;
        }

        @Override
        public void offer() {
            pool.offer(this);
        }

        @Override
        public String toString() {
            return describe(size, config);
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof BitmapKey) {
                BitmapKey other = (BitmapKey) o;
                return size == other.size && BitmapUtil.bothNullOrEqual(config, other.config);
            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = size;
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }
    }

    @VisibleForTesting
    public static class KeyPool extends ObjectPool<BitmapKey> {
        /**
         * Takes a key through ObjectPool.get() and overwrites its size and config, so earlier
         * values never leak through.
         */
        public BitmapKey get(int size, Bitmap.Config config) {
            BitmapKey result = get();
            result.init(size, config);
            return result;
        }

        @Override
        public BitmapKey create() {
            return new BitmapKey(this);
        }
    }
}
