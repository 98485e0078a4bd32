/*
 * Stand-in for Google Mobile Ads (Play services ads), which is not served here: there is no ad
 * network, so no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner slot; loadAd reports onAdFailedToLoad on the main looper. */
public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is fetched; every load fails with no fill, unlike the real AdView.
     */
    public void loadAd(AdRequest request) {
        post(() -> {
            if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }
}
