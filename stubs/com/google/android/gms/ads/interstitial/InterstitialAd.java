package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in for the Google Mobile Ads library, which no registry serves: an interstitial that loads at once, shows nothing and is dismissed as soon as it is shown.
 */
public class InterstitialAd {
    public FullScreenContentCallback callback;

    public static InterstitialAd load(Context context, String adUnitId, AdRequest request) {
        return new InterstitialAd();
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Real ads wait to close; this dismisses at once.
     */
    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
