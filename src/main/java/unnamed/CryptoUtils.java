/*
 * Static helpers: two methods that return their argument unchanged, byte-to-hex and UTF-8
 * conversion, and encrypt, which passes bytes to the Decryptor held by ServiceLocator.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Hex and UTF-8 helpers, hidden strings and the encryption of payloads.
 */
public class CryptoUtils {

    /**
     * Hidden strings are not decoded: the argument comes back as it was given.
     */
    public static String decode(String hidden) {
        return hidden;
    }

    /**
     * Hidden key strings are not decoded: the argument comes back as it was given.
     */
    public static String getKeyBytes(String hidden) {
        return hidden;
    }

    /**
     * Lower-case hex; null for null.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] digits = "0123456789abcdef".toCharArray();
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The high nibble comes first. The & 0xf drops the sign bits that >> keeps for
            // negative bytes, so byte -1 (0xff) gives "ff" and an empty array gives "".
            sb.append(digits[(b >> 4) & 0xf]).append(digits[b & 0xf]);
        }
        return sb.toString();
    }

    public static String toHexString(byte[] bytes) {
        return toHex(bytes);
    }

    public static byte[] toUtf8Bytes(String str) {
        // A null str throws NullPointerException.
        return str.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Encrypts with the app's Decryptor service.
     */
    public static byte[] encrypt(byte[] data) {
        // The cast fails with ClassCastException if the object registered for Decryptor.class is
        // of another type.
        return ((Decryptor) ServiceLocator.get(Decryptor.class)).encrypt(data);
    }
}
