/*
 * Callback taking the id of a saved parking row to delete.
 */
package com.syrelio.amolood.parkingspot.interfaces;

public interface onLocationDelete {
    void onDeleteLocation(int id);
}
