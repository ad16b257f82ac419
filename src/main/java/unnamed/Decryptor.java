/*
 * Symmetric encryption: decrypt reverses encrypt, either on raw bytes or on Base64 text of those
 * bytes.
 */
package unnamed;

/**
 * The app's encryption of request bodies and cached files. The String forms carry Base64 text.
 */
public interface Decryptor {

    String encrypt(String plain);

    String decrypt(String encrypted);

    byte[] encrypt(byte[] plain);

    byte[] decrypt(byte[] encrypted);
}
