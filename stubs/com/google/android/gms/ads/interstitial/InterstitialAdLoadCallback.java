package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/** Stand-in for the ad service (not served). */
public abstract class InterstitialAdLoadCallback {
    public abstract void onAdLoaded(InterstitialAd ad);

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
