/*
 * Static guards that return their argument when it is valid and throw otherwise, so they can be
 * used inline in assignments.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Argument checks of the image loader.
 */
public final class Preconditions {

    public static <T> T checkNotNull(T arg) {
        return checkNotNull(arg, "Argument must not be null");
    }

    public static <T> T checkNotNull(T arg, String message) {
        if (arg == null) {
            throw new NullPointerException(message);
        }
        return arg;
    }

    public static String checkNotEmpty(String text) {
        // TextUtils.isEmpty rejects both null and "", and each gets the same exception.
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        return text;
    }
}
