/*
 * Stand-in for Google Mobile Ads (Play services ads), which is not served here: there is no ad
 * network, so no ad ever loads.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
