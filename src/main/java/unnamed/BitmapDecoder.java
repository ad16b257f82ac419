/*
 * Runs ImageDecoder's header listener, which sets the options before any pixels are read. Software
 * allocation keeps the pixels readable on the CPU. Scaling happens only when both width and height
 * are positive; otherwise the full size is kept. The result carries the bitmap's allocation size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import androidx.annotation.RequiresApi;

import java.io.IOException;

/**
 * Decodes an ImageDecoder source into a software Bitmap, scaled to the target size when one is
 * given.
 */
@RequiresApi(api = 28)
public class BitmapDecoder {

    public ResourceType<Bitmap> decode(ImageDecoder.Source source, final int width, final int height,
                                       LoadOptions options) throws IOException {
        Bitmap bitmap = ImageDecoder.decodeBitmap(source, (decoder, info, src) -> {
            decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
            if (width > 0 && height > 0) {
                // setTargetSize scales to exactly these dimensions, without keeping the aspect
                // ratio.
                decoder.setTargetSize(width, height);
            }
        });
        return new ResourceType<>(bitmap, BitmapUtil.getBitmapByteSize(bitmap));
    }
}
