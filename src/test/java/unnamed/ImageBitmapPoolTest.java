/*
 * Fills a SizeConfigStrategy with three bitmaps of different sizes and configs, then checks which
 * one get hands back and the size it is reconfigured to, the key format, and the order in which
 * removeLast evicts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageBitmapPoolTest {

    @Test
    public void poolGivesBackAFittingBitmapReconfiguredAndEvictsTheLeastRecentlyUsed() {
        SizeConfigStrategy pool = new SizeConfigStrategy();
        Bitmap big = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Bitmap small = Bitmap.createBitmap(10, 10, Bitmap.Config.RGB_565);
        Bitmap huge = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        pool.put(big);
        pool.put(small);
        pool.put(huge);

        // 10x10 ARGB_8888 is 400 bytes: 1600 (20x20) fits within eight times, 40000 does not.
        Bitmap got = pool.get(10, 10, Bitmap.Config.ARGB_8888);
        assertSame(big, got);
        // The pooled 20x20 bitmap comes back reconfigured to the requested size.
        assertEquals(10, got.getWidth());
        // A 565 bitmap is not given for ARGB_8888, and no 4444 bitmap is kept.
        assertNull(pool.get(5, 5, Bitmap.Config.ARGB_4444));
        // The key shows the byte size: 10 × 10 pixels at two bytes each for RGB_565 gives 200.
        assertEquals("[200](RGB_565)", pool.getKey(10, 10, Bitmap.Config.RGB_565));

        // Groups only put are evicted before groups taken from: the last put goes first.
        assertSame(huge, pool.removeLast());
        assertSame(small, pool.removeLast());
        // big was already taken by get, so once huge and small are gone the pool is empty.
        assertNull(pool.removeLast());
        assertNull(pool.get(100, 100, Bitmap.Config.ARGB_8888));
    }
}
