/*
 * Gets one location fix and reports it through a callback as a plain coordinate pair.
 * requestSingleUpdate picks a provider, registers a one-off listener and returns at once; the fix
 * arrives later. When both providers are off, the callback hears of it before the method returns.
 */
package com.syrelio.amolood.parkingspot.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * Asks for one location fix. Without the location permission it does nothing (the caller asks for
 * it and calls again); with no provider enabled it reports onGpsDisabled.
 */
public class SingleShotLocationProvider {

    public interface LocationCallback {
        void onNewLocationAvailable(GPSCoordinates location);

        void onGpsDisabled();
    }

    public static void requestSingleUpdate(Context context, final LocationCallback callback) {
        // Only the fine permission is checked; with just coarse granted the call returns silently
        // and no callback fires.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        android.location.LocationManager locationManager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider;
        // GPS is preferred; the network provider is used only when GPS is off.
        if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            provider = android.location.LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
            provider = android.location.LocationManager.NETWORK_PROVIDER;
        } else {
            callback.onGpsDisabled();
            return;
        }
        // The null looper makes the platform deliver the fix on the calling thread's looper. The
        // listener is anonymous, so the request cannot be cancelled from outside, and the callback
        // runs at most once.
        locationManager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onNewLocationAvailable(new GPSCoordinates(location.getLatitude(), location.getLongitude()));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, null);
    }

    /**
     * Copies only latitude and longitude out of the Location; accuracy and time are dropped.
     */
    public static class GPSCoordinates {
        public double latitude;
        public double longitude;

        public GPSCoordinates(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
