/*
 * Holds app-wide state in static fields: the session store, created when the process starts, and a
 * current parking record that any class can read or replace.
 */
package com.syrelio.amolood.parkingspot;

import android.app.Application;

import com.syrelio.amolood.parkingspot.modal.currentParkingModel;
import com.syrelio.amolood.parkingspot.utils.sessionManager;

public class MyApplication extends Application {

    public static sessionManager sessions;
    public static currentParkingModel parkingInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        sessions = new sessionManager(this);
    }
}
