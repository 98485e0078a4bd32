/*
 * Lists saved parking records and forwards deletions to the database. onCreateView inflates the
 * layout only the first time and reuses it later, binds the views, sets up a vertical list with a
 * new locationsAdapter that uses this fragment as its delete listener, and then loads every record
 * from activityMain.dbLocations. When the database reports zero rows, the empty-state view is
 * shown.
 */
package com.syrelio.amolood.parkingspot.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrelio.amolood.parkingspot.R;
import com.syrelio.amolood.parkingspot.activityMain;
import com.syrelio.amolood.parkingspot.adapters.locationsAdapter;
import com.syrelio.amolood.parkingspot.interfaces.onLocationDelete;
import com.syrelio.amolood.parkingspot.utils.TajSoft;

public class fragmentParkingHistory extends Fragment implements onLocationDelete {
    @BindView(R.id.rvItems)
    RecyclerView rvItems;
    @BindView(R.id.liNoItem)
    LinearLayout liNoItem;

    @BindView(R.id.prgLoadingItem)
    ProgressBar prgLoadingItem;

    private locationsAdapter adapter;
    /**
     * Kept across onCreateView calls so the inflated layout survives view recreation; each call
     * still rebinds views and creates a new adapter.
     */
    private View rootView = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_park_history, container, false);
        }
        TajSoft.hideDefaultKeyboard(getActivity());
        ButterKnife.bind(this, rootView);
        //rvItems
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvItems.setLayoutManager(mLayoutManager);
        rvItems.setNestedScrollingEnabled(false);
        // The list's size does not depend on its contents, so adapter changes don't force the
        // RecyclerView to re-measure itself.
        rvItems.setHasFixedSize(true);
        adapter = new locationsAdapter(getActivity(), this);
        rvItems.setAdapter(adapter);

        loadItems();
        return rootView;
    }

    void loadItems() {
        prgLoadingItem.setVisibility(View.VISIBLE);
        prgLoadingItem.setVisibility(View.GONE);
        // Replaces the list with every stored record. The empty-state check below uses a separate
        // row-count query, not the adapter's size.
        adapter.addAndClear(activityMain.dbLocations.getAllLocations());
        if (activityMain.dbLocations.numberOfLocationsRows() == 0) {
            prgLoadingItem.setVisibility(View.GONE);
            liNoItem.setVisibility(View.VISIBLE);
        } else {
            liNoItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeleteLocation(int id) {
        // Deletes only the database row; the adapter removes its own list row right after this
        // call returns.
        activityMain.dbLocations.deleteLocation(id);
    }
}
