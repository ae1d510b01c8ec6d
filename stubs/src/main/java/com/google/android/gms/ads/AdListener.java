/*
 * Stand-in for Google Mobile Ads' AdListener (play-services-ads can't be had here). Only the
 * callbacks the app overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
