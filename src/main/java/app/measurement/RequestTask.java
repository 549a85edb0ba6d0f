package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzo;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import util.Preconditions;

/**
 * Runnable whose constructor fixes one of three jobs, and its fields hold different types per job.
 * Mode 0 fetches a URL on the network thread and posts the outcome to the worker thread through
 * notifyResult. Mode 1 builds app metadata and hands an UploadRequest to the service. Mode 2 asks
 * the bound service for conditional user properties and always delivers a list to the receiver.
 */
public final class RequestTask implements Runnable {
    /**
     * 0 for the URL fetch, 1 for the reference-based service request, 2 for the conditional
     * properties lookup.
     */
    public final int mode;
    public final Object payload;
    public final Serializable data;
    public final String tag;
    public final Object extra;
    public final ContextBase owner;

    public RequestTask(NetworkClient networkClient, String tag, URL url, ResponseCallback responseCallback) {
        this.mode = 0;
        this.owner = networkClient;
        // Mode 0 requires a non-empty tag; checkNotEmpty fails before any field is set.
        Preconditions.checkNotEmpty(tag);
        this.data = url;
        this.payload = responseCallback;
        this.tag = tag;
        this.extra = null;
    }

    public RequestTask(ServiceWrapper serviceWrapper, AtomicReference atomicReference, String first, String second) {
        this.mode = 1;
        this.data = atomicReference;
        this.tag = null;
        this.payload = first;
        this.extra = second;
        this.owner = serviceWrapper;
    }

    public RequestTask(ConditionalProperties conditionalProperties, String tag, String name, zzo appMetadata, com.google.android.gms.internal.measurement.z0_2 receiver) {
        this.mode = 2;
        this.tag = tag;
        this.data = name;
        this.payload = appMetadata;
        this.extra = receiver;
        this.owner = conditionalProperties;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                TaskQueue taskQueue = ((NetworkClient) this.owner).runtime.scheduler;
                MeasurementRuntime.requireComponent(taskQueue);
                // Throws unless the caller is on the network thread, so the blocking I/O below
                // never runs on the worker.
                taskQueue.checkOnNetworkThread();
                int responseCode = 0;
                HttpURLConnection connection = null;
                Map<String, List<String>> headers = null;
                byte[] body;
                try {
                    URL url = (URL) this.data;
                    synchronized (com.google.android.gms.internal.measurement.t0_2.class) {
                    }
                    URLConnection urlConnection = url.openConnection();
                    if (!(urlConnection instanceof HttpURLConnection)) {
                        throw new IOException("Failed to obtain HTTP connection");
                    }
                    connection = (HttpURLConnection) urlConnection;
                    connection.setDefaultUseCaches(false);
                    // Connect timeout is 60 s and read timeout 61 s. Redirects are not followed,
                    // so a 3xx status is returned as the response code.
                    connection.setConnectTimeout(60000);
                    connection.setReadTimeout(61000);
                    connection.setInstanceFollowRedirects(false);
                    connection.setDoInput(true);
                    // This call sends the request, so any connection failure surfaces from here as
                    // an IOException.
                    responseCode = connection.getResponseCode();
                    headers = connection.getHeaderFields();
                    body = NetworkClient.readResponse(connection);
                } catch (IOException e) {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    notifyResult(responseCode, e, null, headers);
                    return;
                } catch (Throwable e) {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    notifyResult(responseCode, null, null, headers);
                    throw e;
                }
                connection.disconnect();
                notifyResult(responseCode, null, body, headers);
                return;
            }
            case 1: {
                ConditionalProperties serviceClient = ((ServiceWrapper) this.owner).runtime.getServiceClient();
                AtomicReference reference = (AtomicReference) this.data;
                String first = (String) this.payload;
                String second = (String) this.extra;
                // Must run on the initialized worker before the metadata is built and the request
                // is queued to the service.
                serviceClient.checkOnWorkerThread();
                serviceClient.checkInitialized();
                zzo appMetadata = serviceClient.createAppMetadata(false);
                serviceClient.runOnService(new UploadRequest(serviceClient, reference, first, second, appMetadata));
                return;
            }
            default: {
                ConditionalProperties serviceClient = (ConditionalProperties) this.owner;
                String tag = this.tag;
                // Starts empty, so the receiver gets an empty list when the service is absent or
                // the call throws a RemoteException.
                ArrayList list = new ArrayList<>();
                try {
                    MeasurementService service = serviceClient.service;
                    if (service == null) {
                        serviceClient.getLogger().error.logWithTwoArgs(tag, (String) this.data, "Failed to get conditional properties; not connected to service");
                    } else {
                        Preconditions.checkNotNull((zzo) this.payload);
                        list = MeasurementUtils.convertList(service.getConditionalUserProperties(tag, (String) this.data, (zzo) this.payload));
                        // Runs only after a successful remote call.
                        serviceClient.afterServiceCall();
                    }
                } catch (RemoteException e) {
                    serviceClient.getLogger().error.logWithThreeArgs("Failed to get conditional properties; remote exception", tag, (String) this.data, e);
                } finally {
                    // Delivered in finally, so the receiver gets a list on every path, including
                    // before another exception propagates.
                    serviceClient.getUtils().deliverList((com.google.android.gms.internal.measurement.z0_2) this.extra, list);
                }
                return;
            }
        }
    }

    /**
     * Wraps the result with a back-reference to this task and runs it on the worker thread, so
     * result handling leaves the network thread. The owner is cast to NetworkClient, so only mode
     * 0 can call this.
     */
    public final void notifyResult(int responseCode, IOException error, byte[] body, Map headers) {
        TaskQueue taskQueue = ((NetworkClient) this.owner).getScheduler();
        ResponseDispatchTask dispatchTask = new ResponseDispatchTask();
        dispatchTask.task = this;
        dispatchTask.responseCode = responseCode;
        dispatchTask.error = error;
        dispatchTask.body = body;
        taskQueue.runOnWorker(dispatchTask);
    }
}
