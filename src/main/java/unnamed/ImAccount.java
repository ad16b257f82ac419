/*
 * Keeps the process-wide IM uid in a volatile field, so every thread sees the latest set or clear,
 * and wraps the uid as an engine user id.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMUserId;

/**
 * The IM account of this process: the uid of the current or pending login.
 */
public class ImAccount {

    private static volatile String uid;

    public static void setUid(String value) {
        uid = value;
    }

    public static String getUid() {
        return uid;
    }

    /**
     * Null while no uid is set.
     */
    public static AIMUserId getAimUserId() {
        // Reading the field once keeps the empty check and the wrap on the same value while other
        // threads set or clear it.
        String current = uid;
        return TextUtils.isEmpty(current) ? null : new AIMUserId(current);
    }

    public static void clear() {
        uid = null;
    }
}
