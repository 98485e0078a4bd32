/*
 * Stand-in for Google Mobile Ads (Play services ads), which is not served here: there is no ad
 * network, so no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing; the real call starts the ads SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
