/*
 * Stand-in for Google Mobile Ads' doubleclick.PublisherAdView (play-services-ads can't be had
 * here; the ad service is not rebuilt). A plain, empty ViewGroup: it shows nothing and fetches
 * nothing. loadAd reports a failed load to the listener (posted to the main thread, as the real
 * view reports from there after the call returns), so the app's own failure path runs.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public class PublisherAdView extends ViewGroup {
    private AdSize[] adSizes = new AdSize[0];
    private String adUnitId = "";
    private AdListener adListener;
    private AppEventListener appEventListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AppEventListener getAppEventListener() {
        return appEventListener;
    }

    public void setAppEventListener(AppEventListener appEventListener) {
        this.appEventListener = appEventListener;
    }

    /**
     * There is no check that ad sizes and an ad unit id were set; the SDK's view throws
     * IllegalStateException when loadAd comes before both.
     */
    public void loadAd(PublisherAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError("No ad service here: nothing to show"));
            }
        });
    }

    /** Empty: takes no room unless its parent fixes its size. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
