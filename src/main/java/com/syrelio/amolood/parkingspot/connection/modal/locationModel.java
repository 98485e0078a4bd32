/*
 * One entry of the results array, with the formatted address text and the place identifier filled
 * from their JSON keys.
 */
package com.syrelio.amolood.parkingspot.connection.modal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A geocoded location result
 */

public class locationModel implements Serializable {
    @SerializedName("formatted_address")
    public String formatted_address;

    @SerializedName("place_id")
    public String place_id;
}
