/*
 * Stand-in for Google Mobile Ads' LoadAdError (play-services-ads can't be had here): the error a
 * failed ad load reports. Only the member the app reads.
 */
package com.google.android.gms.ads;

public final class LoadAdError {
    private final String message;

    /**
     * Takes only a message; the SDK's LoadAdError is an AdError and also carries a code and a
     * domain.
     */
    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
