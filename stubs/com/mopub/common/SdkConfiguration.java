// Stand-in for the MoPub SDK (not served by any registry here): no ad to serve, every request answers no fill.
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

public final class SdkConfiguration {
    private SdkConfiguration() {}

    public static final class Builder {
        /**
         * Id ignored; the SDK keeps it.
         */
        public Builder(String adUnitId) {}

        public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
