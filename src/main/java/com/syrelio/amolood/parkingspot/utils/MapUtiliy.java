/*
 * Compass math for map points.
 */
package com.syrelio.amolood.parkingspot.utils;

import com.google.android.gms.maps.model.LatLng;

public class MapUtiliy {

    /**
     * The initial bearing of the great circle from one point to the other, in degrees from north,
     * 0 to 360.
     */
    public static double bearingBetweenLocations(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);

        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);

        // atan2 gives -180 to 180; adding 360 and taking the remainder maps it to 0 to 360.
        // Example: from (0,0) to (0,1), y = sin(1°) and x = 0, giving 90 (east); the reverse gives
        // -90 + 360 = 270.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
