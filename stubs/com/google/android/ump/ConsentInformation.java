package com.google.android.ump;

import android.app.Activity;

/** Stand-in for the consent service (not served): every update succeeds at once, and no form is available. */
public interface ConsentInformation {
    default void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        success.onConsentInfoUpdateSuccess();
    }

    default boolean isConsentFormAvailable() {
        return false;
    }

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
