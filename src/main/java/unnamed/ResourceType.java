/*
 * Wraps a decoded value and its byte size for the loader's Resource contract. The value must not
 * be null, and the size is stored as given.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * A decoded resource of the image loader: its value and size in bytes. Recycling a bitmap
 * resource recycles the bitmap.
 */
public class ResourceType<Z> implements Resource<Z> {
    private final Z value;
    private final int size;

    public ResourceType(@NonNull Z value, int size) {
        this.value = Preconditions.checkNotNull(value);
        this.size = size;
    }

    @NonNull
    @Override
    public Z get() {
        return value;
    }

    public int getSize() {
        return size;
    }

    @Override
    public void recycle() {
        // Values other than bitmaps hold nothing to free, so recycle does nothing for them.
        if (value instanceof Bitmap) {
            ((Bitmap) value).recycle();
        }
    }
}
