package com.google.android.gms.ads.nonagon.signalgeneration;

/**
 * Stand-in for the Google Mobile Ads library, which no registry serves: a generated signal, passed on as it is.
 */
public class zzbk {
}
