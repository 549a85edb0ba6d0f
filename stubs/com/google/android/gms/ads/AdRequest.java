package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads library, which no registry serves: a request for an ad; it carries nothing.
 */
public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
