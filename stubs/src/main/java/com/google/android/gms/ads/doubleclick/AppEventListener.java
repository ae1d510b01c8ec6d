/*
 * Stand-in for Google Mobile Ads' doubleclick.AppEventListener (play-services-ads can't be had
 * here). With no ad ever shown, no app event ever arrives.
 */
package com.google.android.gms.ads.doubleclick;

public interface AppEventListener {
    void onAppEvent(String name, String info);
}
