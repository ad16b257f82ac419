/*
 * parse should run before setSnapshot. Until it does, width and height are 0 and the snapshot
 * keeps its own size. setSnapshot replaces bitmap with a newly drawn one, and remove drops it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.context.IAjxContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image a page made from one of its nodes, for points and polygons to be drawn with. The
 * snapshot is drawn over the background colour; unless the page scale is exactly 1 it is scaled
 * to the width and height from the JSON.
 */
public class ImageOverlay {
    public final String backgroundColor;
    public final boolean originalScale;
    public final int id;
    public int width;
    public int height;
    public Bitmap bitmap;

    public ImageOverlay(String backgroundColor, boolean originalScale, int id) {
        this.backgroundColor = backgroundColor;
        this.originalScale = originalScale;
        this.id = id;
    }

    /** Reads {"width": px, "height": px}; false when the text is no JSON object. */
    public boolean parse(String json) {
        // Empty or null text returns false and leaves width and height as they were.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(json);
            // A missing or non-numeric key gives 0, which setSnapshot reads as "use the snapshot's
            // own size on this side".
            width = object.optInt("width", 0);
            height = object.optInt("height", 0);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public void setSnapshot(IAjxContext context, Bitmap snapshot) {
        if (snapshot == null) {
            return;
        }
        // Each side is chosen on its own. With width 200 and height 0 from the JSON, a 100x50
        // snapshot becomes 200x50.
        int w = originalScale || width <= 0 ? snapshot.getWidth() : width;
        int h = originalScale || height <= 0 ? snapshot.getHeight() : height;
        // A new ARGB_8888 bitmap starts fully transparent, and that shows through wherever no
        // background colour is drawn.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (!TextUtils.isEmpty(backgroundColor)) {
            try {
                // A colour that cannot be parsed is logged and skipped. The background stays
                // transparent and the snapshot is still drawn.
                canvas.drawColor(Color.parseColor(backgroundColor));
            } catch (IllegalArgumentException e) {
                ErrorLogger.log(e);
            }
        }
        // The snapshot is stretched to exactly w by h, so its aspect ratio can change.
        canvas.drawBitmap(Bitmap.createScaledBitmap(snapshot, w, h, true), 0, 0, null);
        bitmap = result;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void remove() {
        bitmap = null;
    }
}
