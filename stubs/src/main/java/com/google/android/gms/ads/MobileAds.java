/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which can't be had
 * here and is not rebuilt: there is no ad service. Only the member the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /** Nothing to set up: no ad is ever fetched. */
    public static void initialize(Context context) {
    }
}
