/*
 * Stand-in for Google Play services maps, which is not served here: a map without a renderer.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a plain map-coloured area and, once attached, hands its GoogleMap to getMapAsync's
 * callback later on the main thread, as a map that has to load does.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private OnMapReadyCallback callback;

    public void getMapAsync(OnMapReadyCallback callback) {
        // Only the latest callback is kept; the real fragment serves every callback it is given.
        this.callback = callback;
        if (isAdded()) ready();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (callback != null) ready();
    }

    private void ready() {
        new Handler().post(() -> callback.onMapReady(map));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(0xFFE8E4D8);
        return view;
    }
}
