/*
 * Stand-in for Google Play services maps, which is not served here: a map without a renderer.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker on the map that made it; remove() takes it off that map. */
public class Marker {
    private final List<Marker> map;
    private LatLng position;
    private String title;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void remove() {
        map.remove(this);
    }
}
