/*
 * Downloads a recipe's small and large images to their local paths and reports whether both
 * arrived. downloadRecipeFiles skips the network when both files already exist. Otherwise it
 * starts one downloadFile task per image on a four-thread pool and folds their Boolean results
 * into one. downloadFile turns any exception into false, so the combined result is false rather
 * than an error.
 */
package at.billa.frischgekocht.importer;

import android.content.Context;

import at.billa.frischgekocht.model.IRecipeURLFactory;
import at.billa.frischgekocht.service.webservices.general.CallableTask;
import at.billa.frischgekocht.service.webservices.general.HttpClients;
import at.billa.frischgekocht.utils.AndroidUtils;
import at.billa.frischgekocht.utils.FileUtils;

import bolts.Continuation;
import bolts.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.droidparts.util.L;

public class RecipeFileDownloader {

    private File cacheDir;
    /**
     * A fixed pool of four threads is shared by every downloadFile task of this instance.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(4);
    private OkHttpClient httpClient;

    RecipeFileDownloader(Context context) {
        this.httpClient = HttpClients.getInstance().buildClient();
        cacheDir = new File(context.getFilesDir(), "recipeDD/");
        if (!cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
    }

    private Task<Boolean> downloadFile(String urlString, String fileName) {
        return Task.call(new CallableTask<Boolean, String>(urlString) {
            @Override
            protected Boolean process(String url) {
                BufferedSource source = null;
                BufferedSink output = null;
                try {
                    Response response = httpClient.newCall(new Request.Builder()
                            .url(url)
                            .build())
                            .execute();

                    // A non-2xx response returns false before the output file is opened, so no
                    // file is created.
                    source = response.body().source();
                    if (!response.isSuccessful()) {
                        return false;
                    }
                    output = Okio.buffer(Okio.sink(new FileOutputStream(fileName)));
                    output.writeAll(source);
                    return true;
                } catch (Exception e) {
                    L.e(e);
                    // The target is deleted only if the output stream was opened, since that is
                    // when a partial file can exist.
                    if (output != null) {
                        new File(fileName).delete();
                    }
                } finally {
                    // The finally block runs on every exit path, including the early false return
                    // and the successful true return.
                    AndroidUtils.closeQuietly(source, output);
                }
                return false;
            }

        }, executor);
    }

    public Task<Boolean> downloadRecipeFiles(final IRecipeURLFactory item) {
        // Both files must exist to skip the download; if only one is present, both images are
        // downloaded again.
        if (FileUtils.fileExists(item.getLocalLargeImagePath())
                && FileUtils.fileExists(item.getLocalSmallImagePath())) {
            return Task.forResult(true);
        } else {
            List<Task<Boolean>> downloads = new ArrayList<>();
            downloads.add(downloadFile(item.getSmallImageUrl(), item.getLocalSmallImagePath()));
            downloads.add(downloadFile(item.getLargeImageUrl(), item.getLocalLargeImagePath()));
            // The combined task yields true only if every download succeeded.
            return Task.whenAll(downloads).continueWith((Continuation<Void, Boolean>) task -> {
                for (Task<Boolean> download : downloads) {
                    if (!Boolean.TRUE.equals(download.getResult())) {
                        return false;
                    }
                }
                return true;
            }, Task.BACKGROUND_EXECUTOR);
        }
    }
}
