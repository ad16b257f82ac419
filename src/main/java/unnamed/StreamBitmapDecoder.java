/*
 * Decodes bitmaps from input streams on API 28 and later. The stream goes through
 * ByteBufferUtil.fromStream into an ImageDecoder source, which is then handed to a BitmapDecoder
 * with the target size and options.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;

/**
 * A bitmap decoder that can decode a bitmap from an InputStream.
 *
 */
@RequiresApi(api = Build.VERSION_CODES.P)
public final class StreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
  public final BitmapDecoder decoder;

  public StreamBitmapDecoder() {
    decoder = new BitmapDecoder();
  }

  @Override
  public boolean handles(@NonNull InputStream source, @NonNull LoadOptions options)
      throws IOException {
    // Every stream is accepted without being read, so unsupported data only shows up when decode
    // is called.
    return true;
  }

  @Nullable
  @Override
  public ResourceType<Bitmap> decode(
      @NonNull final InputStream source, int width, int height, @NonNull LoadOptions options)
      throws IOException {
    // The stream is converted first because ImageDecoder.createSource has no InputStream overload.
    ImageDecoder.Source decodeSource = ImageDecoder.createSource(ByteBufferUtil.fromStream(source));

    return decoder.decode(decodeSource, width, height, options);
  }
}
