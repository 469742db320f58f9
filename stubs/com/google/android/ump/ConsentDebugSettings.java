package com.google.android.ump;

import android.content.Context;

/** Stand-in for the consent service (not served). */
public class ConsentDebugSettings {
    public static class Builder {
        public Builder(Context context) {
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
