/*
 * Assigns the history fragment's list, empty-state layout and progress bar from an inflated view.
 * Each lookup throws if the id is missing or the view has another type. unbind nulls target first
 * and then the three fields, so a second unbind throws IllegalStateException.
 */
package com.syrelio.amolood.parkingspot.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrelio.amolood.parkingspot.R;

public class fragmentParkingHistory_ViewBinding implements Unbinder {
  private fragmentParkingHistory target;

  @UiThread
  public fragmentParkingHistory_ViewBinding(fragmentParkingHistory target, View source) {
    this.target = target;

    target.rvItems = Utils.findRequiredViewAsType(source, R.id.rvItems, "field 'rvItems'", RecyclerView.class);
    target.liNoItem = Utils.findRequiredViewAsType(source, R.id.liNoItem, "field 'liNoItem'", LinearLayout.class);
    target.prgLoadingItem = Utils.findRequiredViewAsType(source, R.id.prgLoadingItem, "field 'prgLoadingItem'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    fragmentParkingHistory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvItems = null;
    target.liNoItem = null;
    target.prgLoadingItem = null;
  }
}
