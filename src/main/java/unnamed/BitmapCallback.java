/*
 * Receives a loaded bitmap along with a flag reporting success.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap, boolean success);
}
