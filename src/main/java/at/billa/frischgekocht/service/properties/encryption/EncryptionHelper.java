/*
 * Decrypts byte arrays with the AES settings from AesEncryptionData through one lazily created
 * shared instance. The private constructor builds the static key, cipher and IV spec once, and
 * logs instead of throwing if that fails. decrypt then re-initialises the cipher on each call and
 * returns the plaintext, or a 16-byte array of zeros when the input is null or any step throws.
 */
package at.billa.frischgekocht.service.properties.encryption;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.droidparts.util.L;

public class EncryptionHelper {
    private static EncryptionHelper instance;
    private static SecretKey secretKey;
    private static Cipher cipher;
    private static IvParameterSpec ivSpec;

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized EncryptionHelper getInstance() {
        if (instance == null) {
            instance = new EncryptionHelper();
        }
        return instance;
    }

    private EncryptionHelper() {
        try {
            AesEncryptionData encryptionData = new AesEncryptionData();
            secretKey = new SecretKeySpec(encryptionData.getKey(), encryptionData.getAlgorithm());
            cipher = Cipher.getInstance(encryptionData.getTransformation());
            ivSpec = new IvParameterSpec(encryptionData.getIv());
        } catch (Exception ex) {
            L.e("unable to initialize encryption", ex);
        }
    }

    // fallback result when there is nothing to decrypt or decryption fails
    private byte[] zeroIv() {
        byte[] iv = new byte[16];
        Arrays.fill(iv, (byte) 0x00);
        return iv;
    }

    public byte[] decrypt(byte[] encrypted) {
        byte[] decrypted;
        if (encrypted == null) {
            decrypted = zeroIv();
        } else {
            try {
                // Initialising before every doFinal puts the shared cipher in decrypt mode with
                // the fixed IV, however it was left by an earlier call.
                cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
                decrypted = cipher.doFinal(encrypted);
            } catch (Exception ex) {
                ex.printStackTrace();
                decrypted = zeroIv();
            }
        }
        return decrypted;
    }
}
