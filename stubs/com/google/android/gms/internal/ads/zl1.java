package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads library, which no registry serves: something that takes a delivered event.
 */
public interface zl1 {
    void I0(Object event);
}
