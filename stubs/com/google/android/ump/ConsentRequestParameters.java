/*
 * The setters ignore their arguments, so the built parameters keep neither debug settings nor an
 * under-age tag, unlike the library, which keeps both.
 */
package com.google.android.ump;

/** Stand-in for the consent service (not served). */
public class ConsentRequestParameters {
    public static class Builder {
        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
