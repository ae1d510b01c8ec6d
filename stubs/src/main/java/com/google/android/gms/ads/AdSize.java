/*
 * Stand-in for Google Mobile Ads' AdSize (play-services-ads can't be had here). Only the members
 * the app uses.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /** Width that fills the container. */
    public static final int FULL_WIDTH = -1;
    /** Full width, height chosen from the screen (-2, as in the real SDK). */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
