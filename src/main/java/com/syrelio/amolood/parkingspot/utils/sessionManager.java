/*
 * Wraps one private SharedPreferences file. The flags default to false; the parked car is stored
 * as a Gson JSON string and read back into a new object each time.
 */
package com.syrelio.amolood.parkingspot.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.syrelio.amolood.parkingspot.modal.currentParkingModel;

/**
 * Keeps the purchase state, the tutorial state and the parked car between runs.
 */
public class sessionManager {

    private static final String PREF_NAME = "parking_spot_session";
    private static final String KEY_PAYED = "is_payed";
    private static final String KEY_SHOWCASE = "is_showcase_showed";
    private static final String KEY_PARKING = "parking_info";

    private SharedPreferences pref;

    public sessionManager(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isPayed() {
        return isPayed(false);
    }

    public boolean isPayed(boolean defaultValue) {
        return pref.getBoolean(KEY_PAYED, defaultValue);
    }

    public void setPayed(boolean payed) {
        // apply writes to disk in the background; the new value is visible to reads at once.
        pref.edit().putBoolean(KEY_PAYED, payed).apply();
    }

    public boolean isShowCaseShowed() {
        return pref.getBoolean(KEY_SHOWCASE, false);
    }

    public void setShowCaseState(boolean showed) {
        pref.edit().putBoolean(KEY_SHOWCASE, showed).apply();
    }

    public currentParkingModel getParkingInfo() {
        String json = pref.getString(KEY_PARKING, null);
        // Null when nothing has been saved or after clearParkingInfo. Each call parses the JSON
        // anew, so changes to the returned object are not kept until passed to setParkingInfo.
        return json == null ? null : new Gson().fromJson(json, currentParkingModel.class);
    }

    public void setParkingInfo(currentParkingModel park) {
        pref.edit().putString(KEY_PARKING, new Gson().toJson(park)).apply();
    }

    public void clearParkingInfo() {
        pref.edit().remove(KEY_PARKING).apply();
    }
}
