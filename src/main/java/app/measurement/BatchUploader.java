/*
 * Decides whether a network is up and queues batch uploads onto the network task queue. upload
 * turns the batch URL into a java.net.URL, serializes the payload and pairs it with the batch
 * headers in an UploadRequest, which it submits to the scheduler. readStream drains an HTTP
 * response body. upload and isNetworkAvailable both throw until initialize() has run, and upload
 * must also run on the worker thread.
 */
package app.measurement;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

public final class BatchUploader extends InitializableBase {
    @Override
    public final boolean onInitialize() {
        // Nothing to set up here, and initialize() ignores this return value, so initialization
        // only sets the flag.
        return false;
    }

    public BatchUploader(MeasurementContext measurementContext) {
        super(measurementContext);
    }

    /**
     * Copies the body in 1024-byte chunks, so a 2500-byte body takes reads of 1024, 1024 and 452
     * before the end. The stream is closed on both the success and the failure path.
     */
    public static byte[] readStream(HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = null;
        byte[] byteArray;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            inputStream = httpURLConnection.getInputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                // A return of 0 or -1 ends the loop, so a read that yields no bytes is treated as
                // end of stream.
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArray = byteArrayOutputStream.toByteArray();
        } catch (Throwable e) {
            if (inputStream != null) {
                inputStream.close();
            }
            throw e;
        }
        inputStream.close();
        return byteArray;
    }

    public final boolean isNetworkAvailable() {
        checkInitialized();
        // A missing service or a SecurityException from the lookup leaves activeNetworkInfo null,
        // which counts as no network.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.runtime.appContext.getSystemService("connectivity");
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            try {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (SecurityException ignored) {
            }
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public final void upload(String appId, MeasurementBatch measurementBatch, com.google.android.gms.internal.measurement.t3_2 payload, UploadCallback uploadCallback) {
        checkOnWorkerThread();
        checkInitialized();
        try {
            URL url = new URI(measurementBatch.url).toURL();
            getHelper();
            byte[] body = payload.c();
            TaskQueue taskQueue = getScheduler();
            Map headers = measurementBatch.headers;
            // Null batch headers become an empty map, so UploadRequest always receives a map.
            if (headers == null) {
                headers = Collections.emptyMap();
            }
            taskQueue.submitNetworkTask(new UploadRequest(this, appId, url, body, headers, uploadCallback));
        } catch (IllegalArgumentException | MalformedURLException | URISyntaxException e) {
            // An unparsable or non-absolute URL is only logged; the batch is dropped and nothing
            // is queued.
            getLogger().error.logWithTwoArgs(EventLogger.wrapAppId(appId), measurementBatch.url, "Failed to parse URL. Not uploading MeasurementBatch. appId");
        }
    }
}
