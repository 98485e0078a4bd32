/*
 * Stand-in for Google Mobile Ads (Play services ads), which is not served here: there is no ad
 * network, so no ad ever loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
