/*
 * Receives each location fix forwarded by utils.LocationManager.
 */
package com.syrelio.amolood.parkingspot.interfaces;

import android.location.Location;

public interface onLocationChangedListener {
    void onLocationChanged(Location location);
}
