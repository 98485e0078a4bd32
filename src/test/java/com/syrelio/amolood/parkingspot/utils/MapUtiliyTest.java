/*
 * Checks that bearingBetweenLocations measures clockwise from north: a point due north gives 0,
 * due east 90 and due west 270, so west is not given as -90.
 */
package com.syrelio.amolood.parkingspot.utils;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MapUtiliyTest {

    @Test
    public void bearingTurnsClockwiseFromNorthWithinOneTurn() {
        LatLng me = new LatLng(15.59, 32.53);
        assertEquals(0, MapUtiliy.bearingBetweenLocations(me, new LatLng(15.6, 32.53)), 0.01);
        assertEquals(90, MapUtiliy.bearingBetweenLocations(me, new LatLng(15.59, 32.54)), 0.1);
        assertEquals(270, MapUtiliy.bearingBetweenLocations(me, new LatLng(15.59, 32.52)), 0.1);
    }
}
