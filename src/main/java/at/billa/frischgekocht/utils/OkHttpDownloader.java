/*
 * Adapts OkHttp to Picasso's Downloader: load maps Picasso's network-policy flags onto OkHttp
 * cache-control directives, runs the request synchronously and returns the body stream with
 * whether it came from cache. The static helpers pick a cache folder and size for a client's
 * cache, which shutdown closes.
 */
package at.billa.frischgekocht.utils;

import android.content.Context;
import android.net.Uri;
import android.os.StatFs;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/** A {@link Downloader} which uses OkHttp to download and cache remote {@link Uri} requests. */
public final class OkHttpDownloader implements Downloader {

    /**
     * The result of mkdirs is ignored, so the returned directory may still not exist if creation
     * failed.
     */
    public static File getCacheDirectory(Context context) {
        File cache = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!cache.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cache.mkdirs();
        }
        return cache;
    }

    /**
     * Sizes the cache at 2% of the whole volume holding dir: a 16 GB volume gives about 328 MB,
     * clamped to 50 MB; a 100 MB volume gives 2 MB, raised to 5 MB. If StatFs rejects the path,
     * the 5 MB default stands.
     */
    public static long calculateCacheSize(File dir) {
        long size = 5 * 1024 * 1024; // 5MB
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            long blockCount = statFs.getBlockCount();
            long blockSize = statFs.getBlockSize();
            size = blockCount * blockSize / 50;
        } catch (IllegalArgumentException ignored) {
        }

        // clamp between 5MB and 50MB
        return Math.max(Math.min(size, 50 * 1024 * 1024), 5 * 1024 * 1024);
    }

    private final Call.Factory client;
    private final Cache cache;

    /**
     * Create a new downloader that uses the specified OkHttp instance. A response cache will not be
     * automatically configured.
     *
     * @param client Client instance.
     */
    public OkHttpDownloader(final OkHttpClient client) {
        this.client = client;
        this.cache = client.cache();
    }

    @Override
    public Downloader.Response load(final Uri uri, final int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // A policy of 0 sets no flags, so no cache-control is attached and the client's normal
        // caching applies.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // Serves only from the cache; OkHttp answers a cache miss with a 504, which the
                // status check below turns into a ResponseException.
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        okhttp3.Response response = client.newCall(builder.build()).execute();
        int responseCode = response.code();
        // Any 3xx, 4xx or 5xx code counts as failure; the body is closed before throwing so the
        // connection is released.
        if (responseCode >= 300) {
            response.body().close();
            throw new ResponseException(responseCode + " " + response.message(), networkPolicy,
                    responseCode);
        }

        boolean fromCache = response.cacheResponse() != null;

        ResponseBody responseBody = response.body();
        // contentLength is -1 when the server sends no length; the caller owns the stream and must
        // close it.
        return new Downloader.Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    @Override
    public void shutdown() {
        // cache is null when the client was built without one, so there is nothing to close.
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
}
