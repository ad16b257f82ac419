/*
 * Encrypts and decrypts with AES in CBC mode under one key kept on the device. getKey reads the
 * Base64 key from private preferences and creates and commits 16 random bytes the first time.
 * Every call reads the key again, so all instances share it. encrypt returns a fresh 16-byte IV
 * followed by the ciphertext, and decrypt splits that layout apart. The String forms wrap these in
 * UTF-8 and Base64 without line breaks.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 with a random IV put before the ciphertext. The 128-bit key is a setting: the
 * Base64 value "key" of preferences "net_crypto", made at random on first use when not set.
 */
public class DecryptorImpl implements Decryptor {

    public static final String PREFS = "net_crypto";
    public static final String KEY = "key";

    public static byte[] getKey() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY, null);
        if (stored == null) {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            stored = Base64.encodeToString(key, Base64.NO_WRAP);
            // commit writes synchronously, so the key is stored before anything is encrypted with
            // it; clearing the preference leaves data encrypted earlier unreadable.
            prefs.edit().putString(KEY, stored).commit();
        }
        // A stored value that is not valid Base64 makes decode throw IllegalArgumentException.
        return Base64.decode(stored, Base64.NO_WRAP);
    }

    @Override
    public byte[] encrypt(byte[] plain) {
        try {
            byte[] iv = new byte[16];
            // A new IV on every call makes the same plaintext encrypt to different bytes each
            // time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(getKey(), "AES"), new IvParameterSpec(iv));
            // PKCS5 pads to whole 16-byte blocks, so 10 bytes in gives 16 bytes of ciphertext and
            // 32 bytes out with the IV; 16 bytes in gives 48 out.
            byte[] body = cipher.doFinal(plain);
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            // Crypto failures reach callers as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Data shorter than an IV or not made with this key fails with IllegalArgumentException.
     */
    @Override
    public byte[] decrypt(byte[] encrypted) {
        // 32 bytes is the smallest output of encrypt: a 16-byte IV plus one padded block, even for
        // empty input.
        if (encrypted == null || encrypted.length < 32) {
            throw new IllegalArgumentException("not encrypted data");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(getKey(), "AES"), new IvParameterSpec(encrypted, 0, 16));
            // The first 16 bytes are the IV and the rest the ciphertext; a wrong key or altered
            // bytes fail the padding check in most cases and become IllegalArgumentException.
            return cipher.doFinal(encrypted, 16, encrypted.length - 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("cannot decrypt", e);
        }
    }

    @Override
    public String encrypt(String plain) {
        // A null plain throws NullPointerException.
        return Base64.encodeToString(encrypt(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    @Override
    public String decrypt(String encrypted) {
        return new String(decrypt(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
