/*
 * Loads Mobile Ads app-open and interstitial ads, but only while isShowAds is true. Each load
 * callback stores the loaded ad in a shared static field and calls MyApplication.showAd. showAd
 * picks a host activity, shows the ad unless tasks are paused, and clears the field. Both ad unit
 * ids come from string resources.
 */
package com.valtavo.tvsat.util;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valtavo.tvsat.MyApplication;
import com.valtavo.tvsat.R;

/** The app's ads; a loaded ad is held and shown by MyApplication.showAd(). */
public class AdUtils {
    /** True until the config turns ads off; nothing loads while false. */
    public static boolean isShowAds = true;
    /**
     * Held interstitial; loadInterAd's callback sets it, and showAd clears it after showing.
     */
    public static InterstitialAd mInterstitialAd;

    public static void initAd(Activity activity) {
        if (isShowAds) MobileAds.initialize(activity);
    }

    public static void LoadAppOpen(Activity activity) {
        // Only onAdLoaded is overridden, so a failed load leaves cachedAd as it was and shows
        // nothing.
        if (isShowAds) AppOpenAd.load(activity, activity.getString(R.string.ad_unit_app_open), new AdRequest.Builder().build(),
                new AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        MyApplication.cachedAd = ad;
                        MyApplication.showAd();
                    }
                });
    }

    public static void loadInterAd(Activity activity) {
        // Like LoadAppOpen, except that a loaded ad goes to mInterstitialAd, which showAd uses
        // only when no app-open ad is held.
        if (isShowAds) InterstitialAd.load(activity, activity.getString(R.string.ad_unit_interstitial), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        mInterstitialAd = ad;
                        MyApplication.showAd();
                    }
                });
    }
}
