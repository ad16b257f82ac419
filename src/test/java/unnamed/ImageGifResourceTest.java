/*
 * Wraps a GifDrawable, built from a one-frame GIF read by Glide's StandardGifDecoder, in a
 * GifDrawableResource. The test checks that the resource hands back that drawable and reports its
 * class and size, and that recycling stops the drawable and releases its first frame.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageGifResourceTest {

    // A 1x1 GIF, one frame.
    private static final byte[] GIF = {
            'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xFF,
            (byte) 0xFF, 0x21, (byte) 0xF9, 4, 1, 0, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44,
            1, 0, 0x3B};

    @Test
    public void resourceWrapsTheGifDrawableAndRecyclesIt() {
        Context context = RuntimeEnvironment.getApplication();
        // Both pools are given 1 << 16, that is 65536 bytes.
        GifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new LruBitmapPool(1 << 16),
                new LruArrayPool(1 << 16)));
        decoder.read(GIF);
        Bitmap first = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // The 1x1 target size and the bitmap given as first frame match the GIF's own size.
        GifDrawable drawable = new GifDrawable(context, decoder, UnitTransformation.<Bitmap>get(), 1, 1, first);
        GifDrawableResource resource = new GifDrawableResource(drawable);

        assertSame(drawable, resource.get());
        assertSame(GifDrawable.class, resource.getResourceClass());
        // The resource reports the drawable's own size rather than one computed separately.
        assertEquals(drawable.getSize(), resource.getSize());
        resource.initialize();
        // Initializing leaves the given bitmap in place as the drawable's first frame.
        assertSame(first, drawable.getFirstFrame());

        // Recycling stops the drawable and gives its frames back.
        resource.recycle();
        assertFalse(drawable.isRunning());
        assertNull(drawable.getFirstFrame());
    }
}
