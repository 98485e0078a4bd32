/*
 * Connects a fragmentMain's view fields and click handlers to an inflated layout, and later undoes
 * that. The constructor looks up each id in source, assigns the typed views to the target's fields
 * and gives six views debouncing click listeners that call methods on the target. Those six views
 * are also kept here, so unbind can detach their listeners after clearing every field. unbind must
 * run at most once per binding: the first call nulls target, and a second call throws.
 */
package com.syrelio.amolood.parkingspot.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrelio.amolood.parkingspot.R;

public class fragmentMain_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; a null value is what marks the bindings as already
   * cleared.
   */
  private fragmentMain target;

  /**
   * These six references exist only so unbind can remove the click listeners. Four of these views
   * have no field on the target, so this is the only place they are held.
   */
  private View fabLocationView;
  private View fabAddParkingSpotView;
  private View ivCarPlaceView;
  private View ivNavigateView;
  private View ivBoundsView;
  private View ivRemoveParkingView;

  @UiThread
  public fragmentMain_ViewBinding(final fragmentMain target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted text names the member in that error.
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.llInformations = Utils.findRequiredViewAsType(source, R.id.llInformations, "field 'llInformations'", LinearLayout.class);
    target.tvParkingSpot = Utils.findRequiredViewAsType(source, R.id.tvParkingSpot, "field 'tvParkingSpot'", TextView.class);
    // fabLocation is both a field and a click target. It is looked up once as a plain View, cast
    // for the field, and that same view gets the listener.
    View view = Utils.findRequiredView(source, R.id.fabLocation, "field 'fabLocation' and method 'myLocationClicked'");
    target.fabLocation = Utils.castView(view, R.id.fabLocation, "field 'fabLocation'", FloatingActionButton.class);
    fabLocationView = view;
    // The debouncing listener drops a click that comes in while an earlier debounced click is
    // still pending, so a quick double tap runs myLocationClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myLocationClicked();
      }
    });
    // The local variable view is reused for each lookup; the matching field on this class keeps
    // the reference that unbind needs.
    view = Utils.findRequiredView(source, R.id.fabAddParkingSpot, "field 'fabAddParkingSpot' and method 'showInterAd'");
    target.fabAddParkingSpot = Utils.castView(view, R.id.fabAddParkingSpot, "field 'fabAddParkingSpot'", FloatingActionButton.class);
    fabAddParkingSpotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInterAd();
      }
    });
    target.prgLoading = Utils.findRequiredViewAsType(source, R.id.prgLoading, "field 'prgLoading'", ProgressBar.class);
    target.tvPlaceName = Utils.findRequiredViewAsType(source, R.id.tvPlaceName, "field 'tvPlaceName'", TextView.class);
    target.tvParkingTime = Utils.findRequiredViewAsType(source, R.id.tvParkingTime, "field 'tvParkingTime'", TextView.class);
    target.tvNotDataFound = Utils.findRequiredViewAsType(source, R.id.tvNotDataFound, "field 'tvNotDataFound'", TextView.class);
    target.noDataFoundView = Utils.findRequiredViewAsType(source, R.id.noDataFound, "field 'noDataFoundView'", LinearLayout.class);
    target.llExtraParkingButtons = Utils.findRequiredViewAsType(source, R.id.llExtraParkingButtons, "field 'llExtraParkingButtons'", LinearLayout.class);
    target.llIndicator = Utils.findRequiredViewAsType(source, R.id.llIndicator, "field 'llIndicator'", LinearLayout.class);
    target.ivCompass = Utils.findRequiredViewAsType(source, R.id.ivCompass, "field 'ivCompass'", ImageView.class);
    target.ivCenterMap = Utils.findRequiredViewAsType(source, R.id.ivCenterMap, "field 'ivCenterMap'", ImageView.class);
    // ivCarPlace is bound only for its click; the target has no field for it.
    view = Utils.findRequiredView(source, R.id.ivCarPlace, "method 'moveToCarLocation'");
    ivCarPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToCarLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNavigate, "method 'navigateToCar'");
    ivNavigateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateToCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBounds, "method 'getParkingBounds'");
    ivBoundsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getParkingBounds();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRemoveParking, "method 'removeParkingSpot'");
    ivRemoveParkingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeParkingSpot();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    fragmentMain target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any teardown work, so the binding counts as cleared once this line runs.
    this.target = null;

    target.tvDistance = null;
    target.llInformations = null;
    target.tvParkingSpot = null;
    target.fabLocation = null;
    target.fabAddParkingSpot = null;
    target.prgLoading = null;
    target.tvPlaceName = null;
    target.tvParkingTime = null;
    target.tvNotDataFound = null;
    target.noDataFoundView = null;
    target.llExtraParkingButtons = null;
    target.llIndicator = null;
    target.ivCompass = null;
    target.ivCenterMap = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // fragment reachable.
    fabLocationView.setOnClickListener(null);
    fabLocationView = null;
    fabAddParkingSpotView.setOnClickListener(null);
    fabAddParkingSpotView = null;
    ivCarPlaceView.setOnClickListener(null);
    ivCarPlaceView = null;
    ivNavigateView.setOnClickListener(null);
    ivNavigateView = null;
    ivBoundsView.setOnClickListener(null);
    ivBoundsView = null;
    ivRemoveParkingView.setOnClickListener(null);
    ivRemoveParkingView = null;
  }
}
