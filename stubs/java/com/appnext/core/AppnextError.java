// Stand-in for the Appnext SDK (not served here): the error handed to listeners when no ad is served.
package com.appnext.core;

public class AppnextError {
    public static final String NO_ADS = "No Ads";

    private final String message;

    public AppnextError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
