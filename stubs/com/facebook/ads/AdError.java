// Stand-in for the Facebook Audience Network SDK (not served by any registry here): no ad to serve, every request answers no fill.
package com.facebook.ads;

public class AdError {
    /** The only error this stand-in reports. */
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
