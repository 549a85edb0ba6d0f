package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads library, which no registry serves: hears when a full-screen ad is shown and dismissed.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
