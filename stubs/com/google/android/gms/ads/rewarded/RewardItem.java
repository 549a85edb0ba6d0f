package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads library, which no registry serves: the reward a rewarded ad grants.
 */
public interface RewardItem {
}
