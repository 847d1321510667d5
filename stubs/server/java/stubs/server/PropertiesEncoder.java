// Stand-in for the config server's encoder (not available here): writes the properties file in the format that the
// config server sends and FGPropertieLoader reads, i.e. AES/CBC/PKCS5Padding (key and IV from the app's
// AesEncryptionData) of the UTF-8 JSON map of strings. Usage, from the project folder:
//   java -cp <app classes>:<gson> stubs.server.PropertiesEncoder [stubs/server/data/fg_properties.json] [src/main/assets/fg_properties.js]
package stubs.server;

import at.billa.frischgekocht.service.properties.encryption.AesEncryptionData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PropertiesEncoder {

    /**
     * Checks that the JSON text is an object whose values are all strings, writes it compactly (so equal maps give
     * equal files) and encrypts its UTF-8 bytes.
     */
    public static byte[] encode(String json) throws Exception {
        Map<String, Object> map = new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
        if (map == null) {
            throw new IllegalArgumentException("empty properties");
        }
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (!(e.getValue() instanceof String)) {
                throw new IllegalArgumentException("property " + e.getKey() + " is not a string");
            }
        }
        AesEncryptionData data = new AesEncryptionData();
        Cipher cipher = Cipher.getInstance(data.getTransformation());
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(data.getKey(), data.getAlgorithm()), new IvParameterSpec(data.getIv()));
        return cipher.doFinal(new GsonBuilder().disableHtmlEscaping().create().toJson(map).getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        Path in = Paths.get(args.length > 0 ? args[0] : "stubs/server/data/fg_properties.json");
        Path out = Paths.get(args.length > 1 ? args[1] : "src/main/assets/fg_properties.js");
        byte[] encrypted = encode(new String(Files.readAllBytes(in), StandardCharsets.UTF_8));
        if (out.getParent() != null) {
            Files.createDirectories(out.getParent());
        }
        Files.write(out, encrypted);
        System.out.println("wrote " + out + " (" + encrypted.length + " bytes) from " + in);
    }
}
