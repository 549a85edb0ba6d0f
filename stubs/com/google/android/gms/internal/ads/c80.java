package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nonagon.signalgeneration.zzbk;

/**
 * Stand-in for the Google Mobile Ads library, which no registry serves: a result event carrying a signal.
 */
public final class c80 {
    public final int code;
    public final zzbk signal;

    public c80(int code, zzbk signal) {
        this.code = code;
        this.signal = signal;
    }
}
