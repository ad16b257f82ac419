/*
 * Holds two carriers for the share SDK: a bare content record, and a per-channel record whose mode
 * is fixed when it is made. contentType codes differ from ShareInfo's shareType strings, for
 * example text is 1 here but "2" there, so values must be mapped, not copied.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * What is handed to the share SDK.
 */
public class ShareParams {

    /** Share content without a channel or type. */
    public static class SimpleContent {
        public String title;
        public String content;
        public Bitmap image;
        public String imageUrl;
        public String url;
        public String summary;
    }

    /**
     * Share content for one channel. contentType: 0 web page, 1 text, 4 image, 5 mini program.
     */
    public static class Content {
        /**
         * Final, so mode is the one field that cannot change after construction.
         */
        public final int mode;
        public int channel;
        public String title;
        public String content;
        public Bitmap image;
        public String url;
        public String summary;
        public int contentType;
        public String appId;
        public String appPath;
        public String appType;

        public Content(int mode) {
            this.mode = mode;
        }
    }
}
