package com.google.android.gms.ads;

/** Stand-in for the ad service (not served): the answer to every load, no fill. */
public class LoadAdError {
}
