/*
 * Holds configuration values read from an encrypted properties file, as one lazily created
 * instance. Loading copies the bundled fg_properties.js asset into the files directory if no copy
 * exists yet. It then reads that file's bytes, decrypts them with EncryptionHelper and parses the
 * UTF-8 text with Gson into a string map wrapped in FGPropertieValues. refresh sets the app code,
 * which computes downloadUrl, lets PropertiesImporter download a newer file in the background and
 * reloads the values once that task succeeds. The getters pass values through, parsing folder ids
 * and the batch size as integers with defaults.
 */
package at.billa.frischgekocht.service.properties.fg;

import android.content.Context;

import at.billa.frischgekocht.service.properties.encryption.EncryptionHelper;
import at.billa.frischgekocht.utils.AndroidUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.droidparts.util.L;

/**
 * Class to load the Properties and gives acces to them
 */
public class FGPropertieLoader {

    /**
     * Set only by updateDownloadUrl and read by PropertiesImporter as its request URL, so it is
     * null until setAppCode has run at least once; refresh calls setAppCode before starting the
     * import.
     */
    public static String downloadUrl;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile FGPropertieLoader instance;
    private static FGPropertieAppCodes appCode = FGPropertieAppCodes.APP_CODE_FG;
    /**
     * Replaced as a whole by reload; getters read whichever FGPropertieValues is current.
     */
    private FGPropertieValues values;

    public static FGPropertieLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (FGPropertieLoader.class) {
                if (instance == null) {
                    instance = new FGPropertieLoader(context);
                }
            }
        }
        return instance;
    }

    private FGPropertieLoader(Context context) {
        values = loadValues(context);
        L.i("properties loaded from " + downloadUrl);
    }

    public static void refresh(Context context, boolean force) {
        // Always resets to the production code, so a debug code set earlier is replaced before the
        // download starts.
        FGPropertieLoader.setAppCode(FGPropertieAppCodes.APP_CODE_FG);
        Context appContext = context.getApplicationContext();
        PropertiesImporter impoterTask = new PropertiesImporter(appContext);
        // onSuccess also fires when the import skipped the download, so the values are then
        // reloaded from the existing file; if the download throws, the task faults and the old
        // values stay.
        impoterTask.importProperties(force).onSuccess(task -> {
            getInstance(appContext).reload(appContext);
            return null;
        });
    }

    public void reload(Context context) {
        this.values = loadValues(context);
    }

    public static void setAppCode(FGPropertieAppCodes appCode) {
        FGPropertieLoader.appCode = appCode;
        updateDownloadUrl();
    }

    private static void updateDownloadUrl() {
        switch (appCode) {
            case APP_CODE_FG:
                // The base comes from the frischgekocht.config.url system property or a built-in
                // default, followed by a path that differs between the production and test codes.
                downloadUrl = System.getProperty("frischgekocht.config.url", "https://config.example") + "/Properties/android/prod/fg_properties_431.js";
                break;

            case APP_CODE_DEBUG_FG:
                downloadUrl = System.getProperty("frischgekocht.config.url", "https://config.example") + "/Properties/android/test/fg_properties_test.js";
                break;
            default:
                downloadUrl = "";
                break;
        }

    }

    private FGPropertieValues loadValues(Context context) {
        File fgFile = ensureLocalFile(context);
        Map<String, String> apiPropertieValues = new HashMap<>();

        // Any failure while opening or reading leaves this empty map, whose lookups return null
        // for each key.
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(fgFile);
            apiPropertieValues = readValues(inputStream);
        } catch (Exception ex) {
            L.e(ex);
        } finally {
            AndroidUtils.closeQuietly(inputStream);
        }

        return new FGPropertieValues(apiPropertieValues);
    }

    private Map<String, String> readValues(FileInputStream inputStream) throws IOException {
        BufferedSource source = Okio.buffer(Okio.source(inputStream));
        byte[] encryptedByte = source.readByteArray();

        byte[] allProperetiesData = EncryptionHelper.getInstance().decrypt(encryptedByte);

        Type tmp = new TypeToken<HashMap<String, String>>() {
        }.getType();

        try {
            String jsonString = new String(allProperetiesData, "UTF-8");
            Gson gson = new Gson();
            // The result can be null, for instance when the decrypted text is empty;
            // FGPropertieValues then answers every lookup with an empty string.
            return gson.fromJson(jsonString, tmp);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    // copies the bundled properties from the assets if no local copy exists yet
    private File ensureLocalFile(Context context) {
        File propertiesFile = new File(context.getFilesDir(), "fg_properties.js");

        // Only an absent file triggers the copy, so once PropertiesImporter has written a download
        // the asset is not read again; a failed copy is only logged and the same path is still
        // returned.
        if (!propertiesFile.exists()) {
            BufferedSource inputSource = null;
            BufferedSink outputSink = null;
            try {
                inputSource = Okio.buffer(Okio.source(context.getAssets().open("fg_properties.js")));
                outputSink = Okio.buffer(Okio.sink(propertiesFile));
                outputSink.writeAll(inputSource);
                outputSink.flush();
            } catch (Exception ex) {
                L.e(ex);
            } finally {
                AndroidUtils.closeQuietly(outputSink, inputSource);
            }
        }

        return propertiesFile;
    }

    public List<String> getTopicSortOrder() {
        // A stored value such as "a,b,c" becomes the fixed-size list [a, b, c].
        return Arrays.asList(values.getTopicSortOrder().split(","));
    }

    public String getNewsletterUrlValue() {
        return values.getNewsletterUrl();
    }

    public String getAgbUrlValue() {
        return values.getAgbUrl();
    }

    public String getPrivacyUrlValue() {
        return values.getPrivacyUrl();
    }

    public String getActivateVtcUrlValue() {
        return values.getActivateVtcUrl();
    }

    public String getFacebookPageUrlValue() {
        return values.getFacebookPageUrl();
    }

    public String getTwitterUrlValue() {
        return values.getTwitterUrl();
    }

    public String getYoutubeUrlValue() {
        return values.getYoutubeUrl();
    }

    public String getPinterestUrlValue() {
        return values.getPinterestUrl();
    }

    public String getInstagramUrlValue() {
        return values.getInstagramUrl();
    }

    public Integer getFgConfigFolderId() {
        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, such
        // as the value of a missing key, so the id falls back to 0 after logging.
        Integer fgConfigFolderId = 0;
        try {
            fgConfigFolderId = Integer.parseInt(values.getFgConfigFolderId());
        } catch (NumberFormatException ex) {
            L.e(ex);
        }
        return fgConfigFolderId;
    }

    public String getImagesUrlValue() {
        return values.getImagesUrl();
    }

    public String getAssetsUrlValue() {
        return values.getAssetsUrl();
    }

    public Integer getMagazinOverviewFolderId() {
        // Same fallback as the config folder id: 0 when the stored text is not a plain integer.
        Integer magazinOverviewFolderId = 0;
        try {
            magazinOverviewFolderId = Integer.parseInt(values.getMagazinOverviewFolderId());
        } catch (NumberFormatException ex) {
            L.e(ex);
        }
        return magazinOverviewFolderId;
    }

    public String getDialogConfigUrlValue() {
        return values.getDialogConfigUrl();
    }

    public String getRecipeBaseUrlValue() {
        return values.getRecipeBaseUrl();
    }

    public String getRecipeRedirectUrlValue() {
        return values.getRecipeRedirectUrl();
    }

    public String getChangeUserDataUrl() {
        return values.getChangeUserDataUrl();
    }

    public String getImpressumUrlValue() {
        return values.getImpressumUrl();
    }

    public String getForgotPassUrlValue() {
        return values.getForgotPassUrl();
    }

    public Integer getRecipesCategoryFolderId() {
        // Falls back to 0 like the other folder ids.
        Integer categoryFolderId = 0;
        try {
            categoryFolderId = Integer.parseInt(values.getRecipesCategoryFolderId());
        } catch (NumberFormatException ex) {
            L.e(ex);
        }
        return categoryFolderId;
    }

    public String getSteakTipsUrl() {
        return values.getSteakTipsUrl();
    }

    public int getMaxRecipeBatchSize() {
        // Default used when the key is missing or not numeric; unlike the folder ids, the parse
        // failure is not logged.
        int batchSize = 50;
        try {
            batchSize = Integer.parseInt(values.getMaxRecipeBatchSize());
        } catch (NumberFormatException ex) {
            // silent fail, use default
        }
        return batchSize;
    }
}
