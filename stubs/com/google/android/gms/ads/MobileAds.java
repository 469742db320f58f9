package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad service (not served): there is nothing to set up. */
public final class MobileAds {
    public static void initialize(Context context) {
    }
}
