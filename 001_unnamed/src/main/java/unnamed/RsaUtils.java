/*
 * Encrypts short strings with an RSA public key supplied as Base64 text, returning URL-safe Base64
 * ciphertext, or null on any failure.
 */
package unnamed;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加密
 *
 */
public final class RsaUtils {

    /**
     * Encrypts text with RSA/ECB/PKCS1Padding using a Base64 encoded X.509
     * public key; the result is encoded as URL-safe Base64.
     *
     * @param text
     * @param key
     * @return
     */
    public static String encryptWithBase64Key(String text, String key) {
        String result = null;

        try {
            // The key text is decoded as standard Base64 and must hold an X.509
            // SubjectPublicKeyInfo structure; a malformed key ends in the catch and returns null.
            byte[] bytes = Base64.decode(key, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            result = encryptWithKey(text, publicKey);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static String encryptWithKey(String text, Key key) {
        String result = null;

        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // PKCS#1 v1.5 padding uses 11 bytes, so a 2048-bit key fits at most 245 bytes of
            // input, and longer text throws and gives null. The bytes come from the platform
            // default charset.
            byte[] encrypted = cipher.doFinal(text.getBytes());
            // URL_SAFE alone swaps + and / for - and _ but keeps padding and line breaks.
            result = new String(Base64.encode(encrypted, Base64.URL_SAFE));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
