/*
 * Holds a parsed reverse-geocoding reply. Gson maps the JSON keys status, error_message and
 * results onto the fields of the same role.
 */
package com.syrelio.amolood.parkingspot.connection.callback;

import com.google.gson.annotations.SerializedName;
import com.syrelio.amolood.parkingspot.connection.modal.locationModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reverse geocoding response
 */

public class callbackLocationName implements Serializable {
    @SerializedName("error_message")
    public String error_message;

    @SerializedName("status")
    public String status;

    /**
     * Initialised to an empty list, so a reply with no results key leaves an empty list rather
     * than null.
     */
    @SerializedName("results")
    public List<locationModel> results = new ArrayList<>();
}
