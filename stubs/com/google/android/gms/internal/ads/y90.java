package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads library, which no registry serves: the receiver that a result forwarder hands events to.
 */
public interface y90 extends zl1 {
}
