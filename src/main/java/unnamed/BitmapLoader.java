package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Loads a marker icon: "file://" URLs and plain paths from the device, other names from the
 * app's drawables.
 */
public class BitmapLoader {

    /** null when the icon can't be found or read. */
    public static Bitmap load(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("file://")) {
            // decodeFile returns null when the file is missing or can't be decoded.
            return BitmapFactory.decodeFile(url.substring("file://".length()));
        }
        if (url.startsWith("/")) {
            return BitmapFactory.decodeFile(url);
        }
        int resId = context.getResources().getIdentifier(url, "drawable", context.getPackageName());
        // getIdentifier returns 0 for an unknown name, which gives null instead of a decode.
        return resId == 0 ? null : BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
