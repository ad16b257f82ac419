/*
 * Draws one PointMarker into a Bitmap, using the given context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Draws one map marker into a Bitmap.
 */
public interface MarkerRenderer {
    Bitmap renderMarker(Context context, PointMarker point);
}
