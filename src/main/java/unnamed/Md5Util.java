/*
 * Computes message digests of a file, a byte array, or a string's UTF-8 bytes, and can render them
 * as hex through CryptoUtils. Every method except digest uses the algorithm name that
 * CryptoUtils.decode produces from one constant; digest takes the name from its caller. The
 * variants differ only in how they handle failure. md5BytesOrThrow propagates exceptions.
 * md5OfFile and digest report to ErrorReporter and return null. md5BytesSafe reports and returns
 * an empty array. md5Bytes prints the stack trace and returns an empty array.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5OfFile(String str) {
        String hexDigest;
        FileInputStream fileInputStream = null;

        try {
            if (TextUtils.isEmpty(str)) {
                return null;
            }

            File file = new File(str);
            // isFile is already false for a path that does not exist, so either test rejects a
            // missing path, as does a directory.
            if (!(file.isFile()) || !(file.exists())) {
                return null;
            }

            // The file is read in 2048-byte chunks, so it never has to fit in memory; read
            // returning -1 ends the loop.
            byte[] buffer = new byte[2048];
            MessageDigest digest;
            int bytesRead;
            digest = MessageDigest.getInstance(CryptoUtils.decode("ETUQ1"));
            fileInputStream = new FileInputStream(file);
            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, bytesRead);
            }

            hexDigest = CryptoUtils.toHex(digest.digest());
        } catch (Throwable e) {
            ErrorReporter.report(e, "MD5", "gfm");
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    ErrorReporter.report(e, "MD5", "gfm");
                }
            }
        }

        return hexDigest;
    }

    /**
     * Returns null when the algorithm name is unknown or any other error is thrown, after
     * reporting it.
     */
    public static byte[] digest(byte[] data, String algorithm) {
        byte[] result = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(data);
            result = md.digest();
        } catch (Throwable e) {
            ErrorReporter.report(e, "MD5", "gmb");
        }
        return result;
    }

    public static String md5HexUtf8(String str) {
        return CryptoUtils.toHexString(md5Bytes(str));
    }

    public static byte[] md5Bytes(String str) {
        try {
            return md5BytesOrThrow(str);
        } catch (Throwable t) {
            t.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * A null string gives null, not an exception, so md5Bytes and md5BytesSafe pass that null
     * straight through.
     */
    public static byte[] md5BytesOrThrow(String str) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        if (str == null) {
            return null;
        }
        MessageDigest md = MessageDigest.getInstance(CryptoUtils.decode("ETUQ1"));
        md.update(CryptoUtils.toUtf8Bytes(str));
        return md.digest();
    }

    public static String md5Hex(byte[] data) {
        return CryptoUtils.toHex(digest(data, CryptoUtils.decode("ETUQ1")));
    }

    public static byte[] md5BytesSafe(String str) {
        try {
            return md5BytesOrThrow(str);
        } catch (Throwable e) {
            ErrorReporter.report(e, "MD5", "gmb");
            return new byte[0];
        }
    }

    public static String md5HexSafe(String str) {
        // Checked here because md5BytesSafe would otherwise return null for a null input and pass
        // it on to toHex.
        if (str == null) {
            return null;
        }

        byte[] bytes = md5BytesSafe(str);
        return CryptoUtils.toHex(bytes);
    }
}
