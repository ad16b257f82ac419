/*
 * Static helpers the image loader shares: a lazily made main-looper Handler for posting and
 * removing UI work, a thread check, a null-dropping snapshot of a collection, and bitmap byte
 * sizes. A size comes either from the real allocation or from width, height and config.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Bitmap sizes, UI-thread posting and collection helpers of the image loader.
 */
public final class BitmapUtil {

    private static Handler mainHandler;

    /**
     * Made on first use under the class lock, so every caller shares one handler.
     */
    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static boolean isOnBackgroundThread() {
        // Also true on a thread with no looper, since myLooper is then null.
        return Looper.myLooper() != Looper.getMainLooper();
    }

    public static void postOnUiThread(Runnable runnable) {
        mainHandler().post(runnable);
    }

    public static void removeCallbacksOnUiThread(Runnable runnable) {
        mainHandler().removeCallbacks(runnable);
    }

    /** A copy to iterate over while the collection may change; nulls (cleared weak keys) left out. */
    public static <T> List<T> getSnapshot(Collection<T> other) {
        // Sized to the source, though dropped nulls leave the list shorter.
        List<T> result = new ArrayList<>(other.size());
        for (T item : other) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    public static int getBitmapByteSize(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            // A recycled bitmap has no allocation to measure, so this throws rather than return a
            // size.
            throw new IllegalStateException("Cannot obtain size for recycled Bitmap: " + bitmap);
        }
        // The allocation can exceed width times height times bytes per pixel when a bitmap was
        // reconfigured into a larger buffer.
        return bitmap.getAllocationByteCount();
    }

    public static int getBitmapByteSize(int width, int height, Bitmap.Config config) {
        // E.g. 100 by 50 at RGB_565 gives 100*50*2 = 10000 bytes; the product uses int arithmetic,
        // so it must stay below 2^31.
        return width * height * getBytesPerPixel(config);
    }

    private static int getBytesPerPixel(Bitmap.Config config) {
        if (config == null) {
            // A null config counts as four bytes per pixel, the same as the default branch.
            return 4;
        }
        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case RGBA_F16:
                return 8;
            default:
                return 4;
        }
    }

    public static boolean bothNullOrEqual(Object a, Object b) {
        // Two nulls count as equal; otherwise the first value's equals decides.
        return a == null ? b == null : a.equals(b);
    }
}
