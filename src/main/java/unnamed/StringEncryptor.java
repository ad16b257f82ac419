/*
 * Fetches the Decryptor service on every call and returns whatever its encrypt gives for the text.
 */
package unnamed;

/**
 * Encrypts texts handed to pages with the app's Decryptor service (Base64 text out).
 */
public class StringEncryptor {

    public static String encrypt(String plain) {
        return ServiceLocator.getService(Decryptor.class).encrypt(plain);
    }
}
