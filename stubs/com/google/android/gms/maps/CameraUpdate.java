/*
 * Stand-in for Google Play services maps, which is not served here: a map without a renderer.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Where the camera goes; a null zoom keeps the current one. */
public class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
