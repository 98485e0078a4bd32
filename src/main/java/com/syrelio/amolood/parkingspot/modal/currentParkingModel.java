/*
 * Plain record of one parking spot, stored as two doubles rather than a LatLng; getParkingSpot
 * builds a new LatLng on each call.
 */
package com.syrelio.amolood.parkingspot.modal;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * A parked car. parkingTime is in milliseconds for the current spot and in seconds for the rows
 * read back from dbHelper.
 */
public class currentParkingModel implements Serializable {
    /**
     * Zero until set from a database row; the constructor never assigns it.
     */
    public int id;
    public double lat;
    public double lng;
    public String description;
    public String locationName;
    public long parkingTime;

    public currentParkingModel(LatLng spot, String description, String locationName, long parkingTime) {
        this.lat = spot.latitude;
        this.lng = spot.longitude;
        this.description = description;
        this.locationName = locationName;
        this.parkingTime = parkingTime;
    }

    public LatLng getParkingSpot() {
        return new LatLng(lat, lng);
    }
}
