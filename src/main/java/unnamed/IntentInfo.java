/*
 * Pairs an intent with its data URI, which is read once when the object is built.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

/**
 * An intent to route, with the data URI it carries.
 */
public class IntentInfo {

    public final Intent intent;
    public final Uri uri;

    public IntentInfo(Intent intent) {
        this.intent = intent;
        this.uri = intent.getData();
    }
}
