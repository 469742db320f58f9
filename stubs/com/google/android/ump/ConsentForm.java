package com.google.android.ump;

/** Stand-in for the consent service (not served). */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
