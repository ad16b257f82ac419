/*
 * Wraps Android's Base64.decode with DEFAULT flags; malformed input throws
 * IllegalArgumentException.
 */
package unnamed;

import android.util.Base64;

/**
 * Base64 helpers.
 */
public class Base64Utils {

    /**
     * Decodes standard Base64; line breaks and padding are accepted.
     */
    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
