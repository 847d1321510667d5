/*
 * Downloads a fresh properties file in the background and stores it where FGPropertieLoader reads
 * it. An import runs when SyncStatus reports the LAST_IMPORT_PROPERTIES entry expired for a
 * 12-hour interval, or when forced, and only while no other import is flagged as running. A 2xx
 * response replaces the local fg_properties.js and touches the same SyncStatus entry; any other
 * status leaves both untouched.
 */
package at.billa.frischgekocht.service.properties.fg;

import android.content.Context;

import at.billa.frischgekocht.service.webservices.general.HttpClients;
import at.billa.frischgekocht.service.webservices.general.SyncStatus;
import at.billa.frischgekocht.utils.AndroidUtils;

import bolts.Task;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class PropertiesImporter {

    private static final long refreshInterval = TimeUnit.HOURS.toMillis(12);
    /**
     * Static, so the running flag is shared by every importer instance.
     */
    private static final AtomicBoolean importRunning = new AtomicBoolean(false);

    private Context context;

    public PropertiesImporter(Context context) {
        this.context = context;
    }

    public Task<Void> importProperties(boolean forced) {

        return Task.callInBackground(() -> {

            boolean refreshNeeded = SyncStatus.isExpired(context, "LAST_IMPORT_PROPERTIES", refreshInterval);
            if ((refreshNeeded || forced) && !importRunning.get()) {
                BufferedSource inputSource = null;
                BufferedSink outputSink = null;
                try {
                    importRunning.set(true);
                    OkHttpClient client = HttpClients.getInstance().buildClient();
                    Request fgPropertieDownloadRequest = new Request.Builder()
                            .url(FGPropertieLoader.downloadUrl)
                            .build();
                    Response fgPropertieDownloadResponse = client.newCall(fgPropertieDownloadRequest).execute();

                    int code = fgPropertieDownloadResponse.code();
                    if (code >= 200 && code < 300) {
                        File propertiesFile = new File(context.getFilesDir(), "fg_properties.js");
                        if (propertiesFile.exists()) {
                            propertiesFile.delete();
                        }
                        inputSource = fgPropertieDownloadResponse.body().source();
                        outputSink = Okio.buffer(Okio.sink(propertiesFile));
                        outputSink.writeAll(inputSource);
                        outputSink.flush();

                        SyncStatus.touch(context, "LAST_IMPORT_PROPERTIES");
                    }
                } finally{
                    AndroidUtils.closeQuietly(inputSource, outputSink);
                    // Cleared in finally so a failed download does not block later imports.
                    importRunning.set(false);
                }
            }
        // An exception from the request or the write propagates and faults the task, so the
        // onSuccess reload in FGPropertieLoader.refresh is skipped.
        return null;
        });
    }
}
