/*
 * Stores parking history in a SQLite table with an auto-increment id. insertLocation writes one
 * row, getAllLocations reads every row back into currentParkingModel objects, and deleteLocation
 * removes one by id. Coordinates go in as text and are parsed back into doubles, so callers must
 * pass numeric strings.
 */
package com.syrelio.amolood.parkingspot.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.gms.maps.model.LatLng;
import com.syrelio.amolood.parkingspot.modal.currentParkingModel;

import java.util.ArrayList;

/**
 * The parking history. Each row keeps the spot, its description and name, and the parking time
 * in seconds.
 */
public class dbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "parking_spot.db";
    private static final String TABLE_LOCATIONS = "locations";

    public dbHelper(Context context) {
        // Schema version 1; raising it runs onUpgrade.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_LOCATIONS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, description TEXT, "
                + "location_name TEXT, lat TEXT, lng TEXT, parking_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table, so every saved spot is lost rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATIONS);
        onCreate(db);
    }

    public long insertLocation(String description, String locationName, String lat, String lng, int seconds) {
        ContentValues values = new ContentValues();
        values.put("description", description);
        values.put("location_name", locationName);
        values.put("lat", lat);
        values.put("lng", lng);
        values.put("parking_time", seconds);
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(TABLE_LOCATIONS, null, values);
    }

    /**
     * Newest first.
     */
    public ArrayList<currentParkingModel> getAllLocations() {
        ArrayList<currentParkingModel> locations = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so id DESC lists the most recently inserted row first: rows
        // added with ids 1 and 2 come back as 2, then 1.
        Cursor cursor = getReadableDatabase().query(TABLE_LOCATIONS, null, null, null, null, null, "id DESC");
        while (cursor.moveToNext()) {
            // A lat or lng string that is not a number makes parseDouble throw
            // NumberFormatException and ends the read.
            LatLng spot = new LatLng(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("lat"))),
                    Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("lng"))));
            currentParkingModel location = new currentParkingModel(spot, cursor.getString(cursor.getColumnIndexOrThrow("description")),
                    cursor.getString(cursor.getColumnIndexOrThrow("location_name")), cursor.getLong(cursor.getColumnIndexOrThrow("parking_time")));
            // The constructor has no id parameter, so the row id is set afterwards; deleteLocation
            // needs it.
            location.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            locations.add(location);
        }
        cursor.close();
        return locations;
    }

    public long numberOfLocationsRows() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_LOCATIONS);
    }

    public void deleteLocation(int id) {
        // The id is bound as an argument; an id with no row deletes nothing.
        getWritableDatabase().delete(TABLE_LOCATIONS, "id = ?", new String[]{String.valueOf(id)});
    }
}
