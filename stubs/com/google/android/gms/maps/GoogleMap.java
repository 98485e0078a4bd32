/*
 * Stand-in for Google Play services maps, which is not served here: a map without a renderer.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the map type, the markers and the camera. animateCamera moves the camera on the main
 * looper and then tells the move and idle listeners, as a map does when an animation ends.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraMoveListener moveListener;
    private OnCameraIdleListener idleListener;

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /**
     * The real GoogleMap has no such list; here it is the live list, which Marker.remove() also
     * edits.
     */
    public List<Marker> getMarkers() {
        return markers;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void animateCamera(final CameraUpdate update) {
        // Move, then idle, fire once per update; the real map calls onCameraMove repeatedly while
        // animating.
        handler.post(() -> {
            cameraPosition = new CameraPosition(update.target, update.zoom == null ? cameraPosition.zoom : update.zoom);
            if (moveListener != null) moveListener.onCameraMove();
            if (idleListener != null) idleListener.onCameraIdle();
        });
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }
}
