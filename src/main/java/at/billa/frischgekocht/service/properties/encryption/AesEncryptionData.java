package at.billa.frischgekocht.service.properties.encryption;

public class AesEncryptionData implements EncryptionData {

    private static final byte[] key = new byte[]
            {};

    private static final byte[] iv = new byte[]
            {};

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
