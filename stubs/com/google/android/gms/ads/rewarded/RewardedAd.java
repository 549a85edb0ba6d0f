package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for the Google Mobile Ads library, which no registry serves: a rewarded ad that loads at once, shows nothing and is dismissed as soon as it is shown.
 * It never grants the reward: the listener is not called.
 */
public class RewardedAd {
    public FullScreenContentCallback callback;

    public static RewardedAd load(Context context, String adUnitId, AdRequest request) {
        return new RewardedAd();
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Real ads wait to close and may reward.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
