// Stand-in for the MoPub SDK (not served by any registry here): no ad to serve, every request answers no fill.
package com.mopub.common.logging;

public final class MoPubLog {
    private MoPubLog() {}

    public enum LogLevel { INFO }
}
