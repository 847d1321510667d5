package at.billa.frischgekocht.service.webservices.ultis;

import android.os.Handler;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * A response body that reports download progress to a {@link ProgressListener}.
 */
public class ProgressResponseBody extends ResponseBody {

    public interface ProgressListener {
        void onProgress(long bytesRead, long contentLength, boolean done);
    }

    private ResponseBody responseBody;
    private ProgressNotifier progressNotifier;
    private Handler handler;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener, Handler handler) {
        this.responseBody = responseBody;
        this.progressNotifier = new ProgressNotifier();
        this.progressNotifier.listener = progressListener;
        this.handler = handler;
    }

    @Override public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override public long contentLength() {
        return responseBody.contentLength();
    }

    @Override public BufferedSource source() {
        // Wrapped once and cached, so every caller reads through one buffer and one running byte
        // count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // Running total across all reads of this source; never reset.
            long totalBytes = 0L;

            @Override public long read(Buffer sink, long byteCount) throws IOException {
                // Returns -1 once the stream is exhausted.
                long bytesRead = super.read(sink, byteCount);

                // increment the total bytes read. If {@code bytesRead} is -1 (nothing to read apparently),
                // add 0 (to keep totalBytes the same) otherwise add {@code bytesRead} to it.
                totalBytes += bytesRead != -1 ? bytesRead : 0;

                // Store the progress in the notifier. The flag is true once the stream is exhausted.
                progressNotifier.update(totalBytes, responseBody.contentLength(), bytesRead == -1);

                // Replace a pending notification with the latest one.
                handler.removeCallbacks(progressNotifier);
                // The listener runs on the handler's thread and reads the notifier's fields only
                // when it runs, so it sees the latest stored values.
                handler.post(progressNotifier);

                return bytesRead;
            }
        };
    }

    private static final class ProgressNotifier implements Runnable {
        long totalBytes;
        long bytesRead;
        boolean done;
        ProgressListener listener;

        /**
         * bytesRead receives the running total, while the field totalBytes holds the content
         * length, which OkHttp reports as -1 when unknown.
         */
        synchronized void update(long bytesRead, long contentLength, boolean done) {
            this.bytesRead = bytesRead;
            this.totalBytes = contentLength;
            this.done = done;
        }

        @Override public synchronized void run() {
            listener.onProgress(bytesRead, totalBytes, done);
        }
    }
}
