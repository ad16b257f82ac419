/*
 * Plain public fields with no checks; shareType holds its code as a string, while channel is a
 * number.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * What a page asks to share. shareType: "0" web page, "1" image, "2" text, "3" mini program.
 */
public class ShareInfo {

    public String title;
    public String content;
    public Bitmap image;
    public String imageUrl;
    public String url;
    public String summary;
    public int channel;
    public String shareType;
    public String appId;
    public String appPath;
    public String appType;
}
