/*
 * Computes MD5 digests of byte arrays, files and sorted key-value maps, and turns each digest into
 * text with CryptoUtils.toHex. Any failure gives null, not an exception. It also turns a bitmap
 * into JPEG bytes and closes streams without throwing.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 digests as lower-case hex, plus the small byte helpers the face-verify code uses.
 */
public class Md5Util2 {

    public static String getMd5(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return CryptoUtils.toHex(digest.digest(data));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null when the file can't be read.
     */
    public static String getFileMd5(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The file is read in 8192-byte chunks, so large files are never loaded whole.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            return CryptoUtils.toHex(digest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            // The finally block runs on success and on failure. in is still null if opening
            // failed, which closeQuietly allows.
            closeQuietly(in);
        }
    }

    /**
     * MD5 of the map's entries in key order, as "k=v&k=v".
     */
    public static String encode(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        // The TreeMap sorts keys in natural order, so insertion order does not change the digest.
        // For example, {b=2, a=1} hashes "a=1&b=2".
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // A null value is written as "null" by StringBuilder.
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        return getMd5(builder.toString().getBytes());
    }

    /**
     * JPEG bytes at quality 100; null for a null bitmap.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 still goes through lossy JPEG encoding, and JPEG drops any alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Exceptions from close are swallowed, so this can run in a finally block without
                // hiding the first error.
                closeable.close();
            } catch (Exception ignore) {
            }
        }
    }
}
