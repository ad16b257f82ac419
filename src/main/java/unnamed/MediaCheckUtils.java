/*
 * Decides whether one media item can be picked: images and videos can, and anything else is
 * refused with a message.
 */
package unnamed;

import android.content.Context;

import com.blm.videorecorder.R;
import com.blm.videorecorder.common.entity.IncapableCause;
import com.blm.videorecorder.common.entity.MultiMedia;

/**
 * Checks one media item on its own: only images and videos can be picked.
 */
public class MediaCheckUtils {

    /** Null when the item can be picked, else why not. */
    public static IncapableCause checkAcceptable(Context context, MultiMedia item) {
        if (item.isImage() || item.isVideo()) {
            return null;
        }
        // The message is the localised R.string.error_file_type text of the given context.
        return new IncapableCause(context.getString(R.string.error_file_type));
    }
}
