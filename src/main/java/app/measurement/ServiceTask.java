/*
 * Runnable that runs one MeasurementContext operation for an app request, chosen by mode. Every
 * branch calls ensureInitialized first. Modes 3, 4 and 5 also require the worker thread, an
 * initialized context and a non-empty request.B before acting. Mode 4 drains pending batches
 * within configured limits. Any mode above 5 refreshes the app metadata.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.zzo;

import util.Preconditions;

public final class ServiceTask implements Runnable {
    public final int mode;
    public final zzo request;
    public final ServiceOwner owner;

    public ServiceTask(ServiceOwner serviceOwner, zzo request, int mode) {
        this.mode = mode;
        this.owner = serviceOwner;
        this.request = request;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        switch (mode) {
            case 0: {
                ServiceOwner serviceOwner = this.owner;
                zzo request = this.request;
                MeasurementContext measurementContext = serviceOwner.context;
                measurementContext.ensureInitialized();
                measurementContext.applyAppMetadata(request);
                return;
            }
            case 1: {
                ServiceOwner serviceOwner = this.owner;
                zzo request = this.request;
                MeasurementContext measurementContext = serviceOwner.context;
                measurementContext.ensureInitialized();
                measurementContext.updateAppState(request);
                return;
            }
            case 2: {
                ServiceOwner serviceOwner = this.owner;
                zzo request = this.request;
                MeasurementContext measurementContext = serviceOwner.context;
                measurementContext.ensureInitialized();
                measurementContext.registerAppMetadata(request);
                return;
            }
            case 3: {
                ServiceOwner serviceOwner = this.owner;
                zzo request = this.request;
                MeasurementContext measurementContext = serviceOwner.context;
                measurementContext.ensureInitialized();
                measurementContext.getScheduler().checkOnWorkerThread();
                measurementContext.checkInitialized();
                // An empty app id throws here, so clearAppState never sees it.
                Preconditions.checkNotEmpty(request.B);
                measurementContext.clearAppState(request);
                return;
            }
            case 4: {
                ServiceOwner serviceOwner = this.owner;
                zzo request = this.request;
                MeasurementContext measurementContext = serviceOwner.context;
                measurementContext.ensureInitialized();
                measurementContext.getScheduler().checkOnWorkerThread();
                measurementContext.checkInitialized();
                Preconditions.checkNotNull(request);
                String appId = request.B;
                Preconditions.checkNotEmpty(appId);
                // When this flag is off, mode 4 does nothing beyond the checks above.
                if (measurementContext.getConfig().getBoolean(null, FeatureFlagRegistry.PROCESS_PENDING_BATCHES)) {
                    // Age mode passes a null app id, so any app's batch older than the cutoff
                    // qualifies. With a clock of 1,000,000 ms and an age of 300,000, the cutoff is
                    // 700,000; the loop stops after maxBatches or at the first false from
                    // processNextBatch.
                    if (measurementContext.getConfig().getBoolean(null, FeatureFlagRegistry.PROCESS_BY_AGE)) {
                        long currentTimeMillis = System.currentTimeMillis();
                        int maxBatches = measurementContext.getConfig().getInt(null, FeatureFlagRegistry.MAX_BATCHES_BY_AGE);
                        measurementContext.getConfig();
                        long cutoff = currentTimeMillis - ((Long) FeatureFlagRegistry.BATCH_AGE_MILLIS.get(null)).longValue();
                        int processed = 0;
                        while (processed < maxBatches && measurementContext.processNextBatch(null, cutoff)) {
                            processed++;
                        }
                    } else {
                        measurementContext.getConfig();
                        // Per-app mode limits the count to this app's batches and passes a cutoff
                        // of 0.
                        int maxBatches = ((Integer) FeatureFlagRegistry.MAX_BATCHES_PER_APP.get(null)).intValue();
                        int processed = 0;
                        while (processed < maxBatches && measurementContext.processNextBatch(appId, 0L)) {
                            processed++;
                        }
                    }
                    // Another run is scheduled only when this flag is set; in either case the task
                    // returns next.
                    if (measurementContext.getConfig().getBoolean(null, FeatureFlagRegistry.SCHEDULE_AFTER_PROCESSING)) {
                        measurementContext.scheduleNext();
                        return;
                    }
                    return;
                }
                return;
            }
            case 5: {
                ServiceOwner serviceOwner = this.owner;
                zzo request = this.request;
                MeasurementContext measurementContext = serviceOwner.context;
                measurementContext.ensureInitialized();
                measurementContext.getScheduler().checkOnWorkerThread();
                measurementContext.checkInitialized();
                Preconditions.checkNotEmpty(request.B);
                // Metadata is applied before the state update, in the same order as running modes
                // 0 and 1 one after the other.
                measurementContext.applyAppMetadata(request);
                measurementContext.updateAppState(request);
                return;
            }
            // Covers every mode not listed above.
            default: {
                ServiceOwner serviceOwner = this.owner;
                zzo request = this.request;
                MeasurementContext measurementContext = serviceOwner.context;
                measurementContext.ensureInitialized();
                measurementContext.refreshAppMetadata(request);
                return;
            }
        }
    }
}
