/*
 * Encrypts text with an RSA public key given as a Base64 X.509 string. The UTF-8 bytes are split
 * into chunks that each fit one PKCS#1 block, and the ciphertexts are concatenated.
 * generatePublicKey decodes and builds the key, and encryptWithPublicKey uses it, logging any
 * failure and then returning null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加密
 */
public class RsaEncryptor {

    /**
     * 获取RSA公钥对象
     */
    public static PublicKey generatePublicKey(String key, String keyString)
            throws NoSuchAlgorithmException, Exception {

        byte[] keyBytes;
        keyBytes = Base64Utils.decode(keyString);
        // The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding, or generatePublic
        // throws.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(key);
        PublicKey pkey = keyFactory.generatePublic(keySpec);
        return pkey;
    }

    /**
     * RSA加密
     */
    public static byte[] encryptWithPublicKey(String content, String key) {
        ByteArrayOutputStream destination = null;
        byte[] resBytes = null;
        try {
            PublicKey publicKey = generatePublicKey("RSA", key);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] sourceContent = content.getBytes("UTF-8");
            int blockSize = cipher.getBlockSize();
            // Providers that report no block size for RSA (0, as on desktop JVMs) get the PKCS#1
            // limit: key bytes - 11. Otherwise the loop below would never advance.
            if (blockSize <= 0) {
                blockSize = (((java.security.interfaces.RSAPublicKey) publicKey).getModulus().bitLength() + 7) / 8 - 11;
            }
            destination = new ByteArrayOutputStream();
            int offset = 0;
            while (offset < sourceContent.length) {
                // Example: with a 2048-bit key the chunk limit is 256 - 11 = 245, so 500 bytes
                // encrypt as chunks of 245, 245 and 10, each giving 256 output bytes.
                int length = ((sourceContent.length - offset) < blockSize) ? (sourceContent.length - offset) : blockSize;
                destination.write(cipher.doFinal(sourceContent, offset, length));
                offset = offset + blockSize;
            }
            // Empty content skips the loop and yields an empty array, not null.
            resBytes = destination.toByteArray();
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            if (destination != null) {
                try {
                    destination.close();
                } catch (IOException e) {
                    ErrorLogger.log(e);
                }
            }
        }
        // Null here means key parsing or encryption failed.
        return resBytes;
    }

}
