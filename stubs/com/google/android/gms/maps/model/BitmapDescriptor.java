/*
 * Stand-in for Google Play services maps, which is not served here: a map without a renderer.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    /**
     * The bitmap is dropped, so markers never show an icon.
     */
    BitmapDescriptor(Bitmap bitmap) {
    }
}
