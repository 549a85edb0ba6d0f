/*
 * Pairs an AppMeasurementDynamiteService with an a1_2 callback, so both can be handed on together
 * as one immutable value.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class DynamiteServiceHolder {

    public final AppMeasurementDynamiteService service;
    public final com.google.android.gms.internal.measurement.a1_2 callback;

    public DynamiteServiceHolder(AppMeasurementDynamiteService appMeasurementDynamiteService, com.google.android.gms.internal.measurement.a1_2 callback) {
        this.service = appMeasurementDynamiteService;
        this.callback = callback;
    }
}
