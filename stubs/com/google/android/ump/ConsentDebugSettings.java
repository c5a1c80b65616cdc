// Stand-in for Google User Messaging Platform (consent; not rebuilt here): consent is obtained
// with no form.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    public interface DebugGeography {
        int DEBUG_GEOGRAPHY_DISABLED = 0;
        int DEBUG_GEOGRAPHY_EEA = 1;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * Ignored, like the test ids; real UMP fakes this geography for test devices.
         */
        public Builder setDebugGeography(int geography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String id) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
