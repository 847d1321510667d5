/*
 * Supplies the cipher settings that EncryptionHelper builds its decryptor from: the
 * AES/CBC/PKCS5Padding transformation, the AES algorithm name, and fixed 16-byte key and IV
 * arrays, returned as the shared static arrays themselves.
 */
package at.billa.frischgekocht.service.properties.encryption;

public class AesEncryptionData implements EncryptionData {

    private static final byte[] key = new byte[]
            {70, 76, -15, -106, 37, -97, -112, 124, -120, 0, -31, 40, 124, 6, 115, 105};

    private static final byte[] iv = new byte[]
            {94, -58, 73, -115, 119, -29, -25, 27, -52, -35, -38, -16, 2, -105, 26, -30};

    public String getTransformation() {
        return "AES/CBC/PKCS5Padding";
    }

    public String getAlgorithm() {
        return "AES";
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getIv() {
        return iv;
    }
}
