/*
 * Stand-in for Google Mobile Ads (Play services ads), which is not served here: there is no ad
 * network, so no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Never loads, so isLoaded() stays false and show() has nothing to show. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Listener dropped and never called; the real ad reports load failure to it.
     */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
