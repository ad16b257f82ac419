/*
 * Chooses a view target by the requested resource class. The returned target's setResource hands
 * the resource to the ImageView, and a null resource clears the image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Makes the target that puts a loaded Bitmap or Drawable into an ImageView.
 */
public class TargetFactory {

    @SuppressWarnings("unchecked")
    @NonNull
    public <Z> ViewTarget<ImageView, Z> buildTarget(@NonNull ImageView view, @NonNull Class<Z> clazz) {
        // Bitmap is checked first. The unchecked cast below holds because Z is Bitmap in this
        // branch.
        if (Bitmap.class.equals(clazz)) {
            return (ViewTarget<ImageView, Z>) new ImageViewTarget<Bitmap>(view) {
                @Override
                public void setResource(@Nullable Bitmap resource) {
                    view.setImageBitmap(resource);
                }
            };
        } else if (Drawable.class.isAssignableFrom(clazz)) {
            // isAssignableFrom lets any Drawable subclass match: BitmapDrawable.class ends up here
            // and is set with setImageDrawable.
            return (ViewTarget<ImageView, Z>) new ImageViewTarget<Drawable>(view) {
                @Override
                public void setResource(@Nullable Drawable resource) {
                    view.setImageDrawable(resource);
                }
            };
        }
        // Any other class, such as byte[].class, reaches this throw.
        throw new IllegalArgumentException("Unhandled class: " + clazz + ", try .as*(Class).transcode(ResourceTranscoder)");
    }
}
