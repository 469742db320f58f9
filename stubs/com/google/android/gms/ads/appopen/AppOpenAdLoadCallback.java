package com.google.android.gms.ads.appopen;

import com.google.android.gms.ads.LoadAdError;

/** Stand-in for the ad service (not served). */
public abstract class AppOpenAdLoadCallback {
    public abstract void onAdLoaded(AppOpenAd ad);

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
