/*
 * Wraps the platform location service: the constructor subscribes this object to every provider
 * enabled at that moment, and each fix is passed straight to the listener. The owner must call
 * onDestroy to unsubscribe. Providers switched on later are not picked up, since the provider
 * callbacks do nothing.
 */
package com.syrelio.amolood.parkingspot.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.syrelio.amolood.parkingspot.interfaces.onLocationChangedListener;

/**
 * Hands every location update of the enabled providers to the listener until onDestroy().
 * Created only once the location permissions are granted.
 */
public class LocationManager implements LocationListener {

    /**
     * At most one update per second from each provider; a zero distance means updates come even
     * when the device has not moved.
     */
    private static final long MIN_TIME = 1000;
    private static final float MIN_DISTANCE = 0;

    private android.location.LocationManager locationManager;
    private onLocationChangedListener mListener;

    public LocationManager(Activity activity, onLocationChangedListener listener) {
        mListener = listener;
        locationManager = (android.location.LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Without a looper argument the platform delivers updates on the calling thread's looper,
        // so this must be built on a looper thread such as the main one.
        try {
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        mListener.onLocationChanged(location);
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
}
