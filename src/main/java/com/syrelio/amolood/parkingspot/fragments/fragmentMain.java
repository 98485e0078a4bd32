/*
 * Shows a Google map with the user's position and lets the user save, show, navigate to and share
 * a parking spot, with live distance, compass bearing and elapsed parking time. onCreateView binds
 * the views, preloads an interstitial ad, asks for location permissions and adds a child map
 * fragment; onMapReady then installs camera listeners and draws any stored spot. Two positions are
 * kept apart: myLocation is the device's own fix, and currentLocation is the map target that gets
 * reverse-geocoded, saved and shared. A non-null currentLocationName gates the add-spot button.
 * MyApplication.parkingInfo is shared app-wide state that drives updateUI and the one-second
 * timer.
 */
package com.syrelio.amolood.parkingspot.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.syrelio.amolood.parkingspot.MyApplication;
import com.syrelio.amolood.parkingspot.R;
import com.syrelio.amolood.parkingspot.activityMain;
import com.syrelio.amolood.parkingspot.connection.API;
import com.syrelio.amolood.parkingspot.connection.RestAdapter;
import com.syrelio.amolood.parkingspot.connection.callback.callbackLocationName;
import com.syrelio.amolood.parkingspot.connection.modal.locationModel;
import com.syrelio.amolood.parkingspot.interfaces.onLocationChangedListener;
import com.syrelio.amolood.parkingspot.modal.currentParkingModel;
import com.syrelio.amolood.parkingspot.utils.LocationManager;
import com.syrelio.amolood.parkingspot.utils.MapUtiliy;
import com.syrelio.amolood.parkingspot.utils.SingleShotLocationProvider;
import com.syrelio.amolood.parkingspot.utils.TajSoft;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Registered as the map-ready callback of the child SupportMapFragment it creates; the
 * GoogleApiClient callbacks have empty bodies.
 */
public class fragmentMain extends Fragment
        implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * ButterKnife fills these views in onCreateView, so any method that touches them (updateUI,
     * setLayoutStatus, getLocationName) must run after binding.
     */
    @BindView(R.id.ivCompass)
    ImageView ivCompass;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.llInformations)
    LinearLayout llInformations;

    @BindView(R.id.tvParkingTime)
    TextView tvParkingTime;
    @BindView(R.id.tvParkingSpot)
    TextView tvParkingSpot;
    @BindView(R.id.fabLocation)
    FloatingActionButton fabLocation;
    @BindView(R.id.llIndicator)
    LinearLayout llIndicator;
    @BindView(R.id.fabAddParkingSpot)
    FloatingActionButton fabAddParkingSpot;

    @BindView(R.id.llExtraParkingButtons)
    LinearLayout llExtraParkingButtons;
    @BindView(R.id.tvPlaceName)
    TextView tvPlaceName;
    @BindView(R.id.ivCenterMap)
    ImageView ivCenterMap;
    @BindView(R.id.prgLoading)
    ProgressBar prgLoading;
    @BindView(R.id.noDataFound)
    LinearLayout noDataFoundView;
    @BindView(R.id.tvNotDataFound)
    TextView tvNotDataFound;

    /**
     * Replaced by loadInter whenever the add button is pressed while no ad has loaded.
     */
    private InterstitialAd mInterstitial;
    /**
     * Created once, when the permission is first granted, and feeds fixes to mListener; released
     * in onDetach.
     */
    LocationManager Tracker;
    private GoogleMap mMap;
    /**
     * Holds the result of the last checkForLocationPermissions call.
     */
    boolean hasLocationPermissions;
    /**
     * Set by any camera movement and read and reset when the camera goes idle, so a lookup follows
     * only a real move.
     */
    private boolean isCameraMoved;
    private String currentLocationName;
    private boolean isMapInit = true;
    private boolean isMovingMap = false;
    /**
     * Set by the location button; the next tracker fix or the next camera idle event clears it.
     */
    private boolean moveToCurrentLocation = false;
    /**
     * The map target starts at the point the camera first animates to in onMapReady. The own
     * position stays null until the first fix.
     */
    private LatLng currentLocation = new LatLng(15.590625, 32.536743), myLocation;
    /**
     * Map type chosen before the map exists; initMapLoad applies it.
     */
    private int MapLoadType = GoogleMap.MAP_TYPE_NORMAL;
    /**
     * Built in onMapReady, so markers added earlier would have no custom icon; every addMarker
     * call here sits behind an mMap check or runs after the map is ready.
     */
    BitmapDescriptor carMarkerBitmap, myLocationMarkerBitmap;
    Marker carMarker, myLocationMarker;

    /**
     * Drives the elapsed-time ticks; callbacks are removed in onStop and onDetach and posted again
     * in onResume and saveMarker.
     */
    private Handler timerHandler = new Handler();
    private boolean isInit;
    /**
     * The reverse-geocode call in flight, kept so that a newer lookup can cancel it.
     */
    Call<callbackLocationName> callbackLocationName;

    /**
     * Formats the time since parking as HH:MM:SS; for example, 3,725,000 ms gives 1 hour, 62 % 60
     * = 2 minutes and 3725 % 60 = 5 seconds, so "01:02:05". Hours do not wrap, so 25 hours shows
     * as "25:…".
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            if (MyApplication.parkingInfo != null) {
                long diffTime = System.currentTimeMillis() - MyApplication.parkingInfo.parkingTime;
                String periodAsHH_MM_SS = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(diffTime),
                        TimeUnit.MILLISECONDS.toMinutes(diffTime) % TimeUnit.HOURS.toMinutes(1),
                        TimeUnit.MILLISECONDS.toSeconds(diffTime) % TimeUnit.MINUTES.toSeconds(1));

                tvParkingTime.setText(periodAsHH_MM_SS);
                // Reposts only while a spot exists, so the chain ends by itself after
                // removeParkingSpot sets parkingInfo to null.
                timerHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * On a grant, creates the tracker if it is missing and requests a one-shot fix; a denial
     * changes nothing, so the UI stays without a location.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            if (Tracker == null) {
                Tracker = new LocationManager(getActivity(), mListener);
            }
            getCurrentLocation();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
        }

    };

    /**
     * Each call builds a fresh ad object and drops the previous one, using the ad unit id from the
     * string resources.
     */
    private void loadInter() {
        mInterstitial = new InterstitialAd(getActivity());
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitial.setAdUnitId(getString(R.string.ad_inter_id));

        mInterstitial.loadAd(adRequest);
    }

    /**
     * Each fix updates the device position. Only the first fix after a location-button press also
     * becomes the map target, moves the camera and starts a place-name lookup, because the flag is
     * cleared here.
     */
    onLocationChangedListener mListener = new onLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = new LatLng(location.getLatitude(), location.getLongitude());

            if (moveToCurrentLocation) {
                currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                moveToCurrentLocation = false;
                if (mMap != null) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 13));
                }
                getLocationName(currentLocation);
            }
            updateUI();
            // Parking stays hidden while the place-name lookup is pending or has failed.
            setLayoutStatus(currentLocationName != null);
            // Created lazily; if the map is not ready yet the marker stays null and the next fix
            // tries again, otherwise the existing marker is moved.
            if (myLocationMarker == null) {
                MarkerOptions markerOptions =
                        new MarkerOptions().position(myLocation).title(getString(R.string.app_name)).snippet(getString(R.string.my_location))
                                .icon(myLocationMarkerBitmap);
                if (mMap != null) {
                    myLocationMarker = mMap.addMarker(markerOptions);
                }
            } else {
                myLocationMarker.setPosition(myLocation);
            }
        }
    };

    /**
     * Stops the tracker and the timer so that neither keeps running after the fragment leaves its
     * activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (Tracker != null) Tracker.onDestroy();

        if (timerHandler != null) timerHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Pauses the ticking while the fragment is hidden; onResume posts it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (timerHandler != null) timerHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * Codes 20–23 select normal, satellite, terrain and hybrid, and other codes are ignored.
     * Before the map exists the choice is stored, so for example 21 makes the map load as
     * satellite in initMapLoad.
     */
    public void changeMapType(int which) {
        if (mMap == null) {
            switch (which) {
                case 20:
                    MapLoadType = GoogleMap.MAP_TYPE_NORMAL;
                    break;
                case 21:
                    MapLoadType = GoogleMap.MAP_TYPE_SATELLITE;
                    break;
                case 22:
                    MapLoadType = GoogleMap.MAP_TYPE_TERRAIN;
                    break;
                case 23:
                    MapLoadType = GoogleMap.MAP_TYPE_HYBRID;
                    break;
            }
        } else {
            switch (which) {
                case 20:
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
                case 21:
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
                case 22:
                    mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    break;
                case 23:
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;
            }
        }
    }

    /**
     * The add button and the green indicator are on only while a place name is known or a fix has
     * just arrived; lookups in progress, failed lookups and GPS-off turn them off.
     */
    void setLayoutStatus(boolean isEnabled) {
        if (isEnabled) {
            fabAddParkingSpot.setVisibility(View.VISIBLE);
            llIndicator.setBackgroundResource(R.color.flat_green);
            ivCompass.setBackgroundResource(R.drawable.compass_on);
        } else {
            fabAddParkingSpot.setVisibility(View.GONE);
            llIndicator.setBackgroundResource(R.color.flat_red);
            ivCompass.setBackgroundResource(R.drawable.compass_off);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding must come before the calls below, because they and their callbacks use the bound
        // views.
        ButterKnife.bind(this, view);
        // Preloaded here so that an ad may already be ready at the first press of the add button.
        loadInter();

        initComponent();
        setUpMapIfNeeded();

        return view;
    }

    /**
     * Requests both location permissions; a grant leads to permissionlistener, which requests a
     * fix.
     */
    void initComponent() {
        TedPermission.with(getActivity()).setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\n" + "Please turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).check();
    }

    /**
     * Adds a new child SupportMapFragment into the R.id.map container; getMapAsync later calls
     * onMapReady, which sets mMap.
     */
    private void setUpMapIfNeeded() {
        if (mMap == null) {
            SupportMapFragment mapFragment = new SupportMapFragment();

            getChildFragmentManager().beginTransaction().add(R.id.map, mapFragment).commit();

            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Icons are loaded by drawable name and resized to 70×104 before any marker uses them.
        carMarkerBitmap = BitmapDescriptorFactory.fromBitmap(TajSoft.resizeBitmap(getActivity(), "ic_park_marker", 70, 104));
        myLocationMarkerBitmap = BitmapDescriptorFactory.fromBitmap(TajSoft.resizeBitmap(getActivity(), "ic_my_location", 70, 104));

        mMap = googleMap;
        LatLng KHARTOUM = new LatLng(15.590625, 32.536743);
        // Opens on the same fixed point that currentLocation starts with, so the target and the
        // camera agree until the first move.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(KHARTOUM, 13));

        // Listeners must be in place before the stored spot is drawn and the fix request is made.
        initMapLoad();
        returnParkingSpot();

        // The tutorial runs once; the persisted flag set at the end stops it from running again.
        if (!MyApplication.sessions.isShowCaseShowed()) {
            ShowcaseConfig config = new ShowcaseConfig();
            config.setDelay(500); // half second between each showcase view

            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "3252");

            sequence.setConfig(config);

            sequence.addSequenceItem(fabLocation, getString(R.string.use_compass_button), getString(R.string.ok));
            sequence.addSequenceItem(ivCenterMap, getString(R.string.move_map_to_you), getString(R.string.ok));

            // Forced visible because setLayoutStatus may have hidden it, and the tutorial step has
            // to point at it.
            fabAddParkingSpot.setVisibility(View.VISIBLE);
            sequence.addSequenceItem(fabAddParkingSpot, getString(R.string.use_this_button_to_park), getString(R.string.ok));

            sequence.start();

            MyApplication.sessions.setShowCaseState(true);
        }
    }

    /**
     * When the camera settles after a move, its centre becomes currentLocation and is geocoded.
     * Any idle event also drops a pending location-button request, so the camera must not settle
     * before that fix arrives.
     */
    void initMapLoad() {
        mMap.setOnCameraMoveListener(() -> isCameraMoved = true);
        mMap.setOnCameraIdleListener(() -> {
            moveToCurrentLocation = false;
            // Skips exactly one idle event while this flag is set, and resets it.
            if (isMovingMap) {
                isMovingMap = false;
            } else {
                if (isCameraMoved) {
                    currentLocation = mMap.getCameraPosition().target;
                    getLocationName(currentLocation);
                }
                isCameraMoved = false;
            }
        });

        // Applies any type that changeMapType stored before the map existed.
        mMap.setMapType(MapLoadType);
        getCurrentLocation();
        updateUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a theme chosen in the settings shows on return.
        // The theme preference defaults to "1". Unknown values fall back to the default primary
        // colour.
        String theme = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(getString(R.string.pref_theme), "1");
        switch (theme) {
            case "1":
                llInformations.setBackgroundColor(TajSoft.getColor(getActivity(), R.color.colorPrimary));
                break;
            case "2":
                llInformations.setBackgroundColor(TajSoft.getColor(getActivity(), R.color.blueColorPrimary));
                break;
            case "3":
                llInformations.setBackgroundColor(TajSoft.getColor(getActivity(), R.color.redColorPrimary));
                break;
            default:
                llInformations.setBackgroundColor(TajSoft.getColor(getActivity(), R.color.colorPrimary));
                break;
        }
        // Reloads the persisted spot every time the fragment resumes. returnParkingSpot only draws
        // the car marker once the map exists; onMapReady draws it when the map comes later.
        MyApplication.parkingInfo = MyApplication.sessions.getParkingInfo();
        returnParkingSpot();
        // Recreated here if missing; the first tick comes one second after resuming.
        if (timerHandler == null) timerHandler = new Handler();
        timerHandler.postDelayed(updateTimerThread, 1000);
    }

    /**
     * Starts an early one-shot fix that sets both the own position and the map target without
     * moving the camera.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isAdded()) {
            SingleShotLocationProvider.requestSingleUpdate(getActivity(), new SingleShotLocationProvider.LocationCallback() {
                @Override
                public void onNewLocationAvailable(SingleShotLocationProvider.GPSCoordinates location) {
                    // The fix may come after the app was left, when this fragment has no screen.
                    if (!isAdded()) return;
                    myLocation = new LatLng(location.latitude, location.longitude);
                    currentLocation = new LatLng(location.latitude, location.longitude);

                    updateUI();
                    Log.d("Location", "my location is " + location.latitude + ", " + location.longitude);
                }

                @Override
                public void onGpsDisabled() {
                    Toast.makeText(getActivity(), getString(R.string.please_enable_your_gps), Toast.LENGTH_SHORT).show();
                    Log.d("Location Error", "GPS IS DISABLED");
                }
            });
        }
    }

    /**
     * Without permission it asks again, and the grant path comes back here. With permission, the
     * fix becomes the map target, the camera moves to it at zoom 13 and the add button turns on;
     * GPS off turns it off and shows a toast.
     */
    protected void getCurrentLocation() {
        if (!checkForLocationPermissions()) {
            TedPermission.with(getActivity()).setPermissionListener(permissionlistener)
                    .setDeniedMessage("If you reject permission,you can not use this service\n\n" + "Please turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).check();
        } else {
            SingleShotLocationProvider.requestSingleUpdate(getActivity(), new SingleShotLocationProvider.LocationCallback() {
                @Override
                public void onNewLocationAvailable(SingleShotLocationProvider.GPSCoordinates location) {
                    if (!isAdded()) return;
                    currentLocation = new LatLng(location.latitude, location.longitude);
                    if (mMap != null) mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 13));
                    setLayoutStatus(true);
                    Log.d("Location", "my location is " + location.latitude + ", " + location.longitude);
                }

                @Override
                public void onGpsDisabled() {
                    setLayoutStatus(false);
                    Toast.makeText(getActivity(), getString(R.string.please_enable_your_gps), Toast.LENGTH_SHORT).show();
                    Log.d("Location Error", "GPS IS DISABLED");
                }
            });
        }
    }

    /**
     * Parks at the map target, not at the device position. An empty description becomes the app
     * name, and any earlier car marker is removed first so only one remains. Needs mMap and
     * currentLocation to be non-null.
     */
    void saveMarker(String description) {
        if (description == null || description.isEmpty()) description = getString(R.string.app_name);

        if (carMarker != null) {
            carMarker.remove();
            carMarker = null;
        }

        MarkerOptions markerOptions =
                new MarkerOptions().position(currentLocation).title(description).snippet(getString(R.string.car_location)).icon(carMarkerBitmap);

        carMarker = mMap.addMarker(markerOptions);

        currentParkingModel park = new currentParkingModel(currentLocation, description, currentLocationName, System.currentTimeMillis());

        // Persisted and mirrored in memory so that the timer, updateUI and a later onResume all
        // see the same spot.
        MyApplication.sessions.setParkingInfo(park);

        MyApplication.parkingInfo = park;

        if (timerHandler == null) timerHandler = new Handler();
        timerHandler.postDelayed(updateTimerThread, 1000);

        // Also adds a history row whose timestamp is in epoch seconds cast to int.
        activityMain.dbLocations.insertLocation(description, currentLocationName, currentLocation.latitude + "", currentLocation.longitude + "",
                (int) (System.currentTimeMillis() / 1000));

        updateUI();
    }

    /**
     * Draws the stored spot, or moves the existing marker to it; does nothing until both a spot
     * and the map exist, so onResume and onMapReady can both call it.
     */
    void returnParkingSpot() {
        if (MyApplication.parkingInfo != null && mMap != null) {
            if (carMarker == null) {
                MarkerOptions markerOptions =
                        new MarkerOptions().position(MyApplication.parkingInfo.getParkingSpot()).title(MyApplication.parkingInfo.description)
                                .snippet("Tag").icon(carMarkerBitmap);

                carMarker = mMap.addMarker(markerOptions);
            } else {
                carMarker.setPosition(MyApplication.parkingInfo.getParkingSpot());
                carMarker.setTitle(MyApplication.parkingInfo.description);
            }
            updateUI();
        }
    }

    /**
     * Users who have not paid get the dialog after the ad closes. If no ad is loaded, a new one is
     * requested for the next press and the dialog opens right away; paid users go straight to the
     * dialog.
     */
    @OnClick(R.id.fabAddParkingSpot)
    public void showInterAd() {
        if (!MyApplication.sessions.isPayed(false)) {

            mInterstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    addCarParkingSpot();
                    super.onAdClosed();
                }
            });

            if (mInterstitial.isLoaded()) {
                mInterstitial.show();
            } else {
                loadInter();
                addCarParkingSpot();
            }
        } else {
            addCarParkingSpot();
        }

    }

    /**
     * OK passes the trimmed text to saveMarker, where an empty title becomes the app name; Cancel
     * only closes the dialog.
     */
    public void addCarParkingSpot() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.layout_dialog);
        dialog.setTitle(getString(R.string.app_name));

        final EditText edTitle = dialog.findViewById(R.id.edTitle);
        edTitle.setHint(getString(R.string.extra_description));

        Button btnOk = dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = edTitle.getText().toString().trim();

                saveMarker(title);
                dialog.dismiss();
            }
        });

        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Reverse-geocodes a point sent as "lat,lng", for example "15.590625,32.536743". It clears the
     * known name and disables parking until a result comes back; a null point is ignored.
     */
    private void getLocationName(final LatLng location) {
        if (location != null) {
            String latlng = location.latitude + "," + location.longitude;
            tvPlaceName.setText(getString(R.string.getting_location_name));

            prgLoading.setVisibility(View.VISIBLE);
            setLayoutStatus(false);
            currentLocationName = null;

            API api = RestAdapter.createAPI("https://maps.googleapis.com/maps/api/geocode/");

            // Cancelling the earlier call means only the newest lookup can set the name.
            if (callbackLocationName != null) callbackLocationName.cancel();

            callbackLocationName = api.getLocationName(latlng);

            callbackLocationName.enqueue(new Callback<callbackLocationName>() {
                @Override
                public void onResponse(Call<callbackLocationName> call, Response<callbackLocationName> response) {
                    // Cleared so that the next lookup does not try to cancel a call that has
                    // already finished.
                    callbackLocationName = null;
                    // An error status such as a quota or server error carries no body, so it
                    // counts as a failed lookup.
                    if (!response.isSuccessful()) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // Enabled here first; a non-OK status or an empty result list turns it off
                    // again below.
                    setLayoutStatus(true);
                    final callbackLocationName resp = response.body();

                    Log.e("placesResponse", resp.toString());

                    prgLoading.setVisibility(View.GONE);

                    // Takes the first result's formatted address; otherwise it shows the API's
                    // error message, and the name stays null.
                    if (resp.status.equals("OK") && resp.results.size() != 0) {
                        locationModel foundLocation = resp.results.get(0);
                        tvPlaceName.setText(foundLocation.formatted_address);

                        currentLocationName = foundLocation.formatted_address;
                    } else {
                        currentLocationName = null;
                        tvPlaceName.setText(resp.error_message);
                        setLayoutStatus(false);
                    }
                }

                @Override
                public void onFailure(Call<callbackLocationName> call, Throwable t) {
                    // A cancelled call changes no UI, so an old lookup cannot overwrite the
                    // progress state of a newer one.
                    if (!call.isCanceled()) {
                        prgLoading.setVisibility(View.GONE);
                        tvPlaceName.setText(getString(R.string.error_while_getting_place_name));
                        Toast.makeText(getActivity(), "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @OnClick(R.id.ivCarPlace)
    public void moveToCarLocation() {
        if (MyApplication.parkingInfo != null) {
            // Centres on the saved spot at zoom 13; mMap must already exist.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(MyApplication.parkingInfo.getParkingSpot(), 13));
        }
    }

    @OnClick(R.id.ivNavigate)
    public void navigateToCar() {
        if (MyApplication.parkingInfo != null) {
            // Builds a Maps directions link from the own position (saddr) to the car (daddr); the
            // explicit class name sends it to the Google Maps app.
            Intent navigation = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?" + "saddr=" + myLocation.latitude + "," + myLocation.longitude + "&daddr=" +
                            MyApplication.parkingInfo.lat + "," + MyApplication.parkingInfo.lng));
            navigation.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(navigation);
        }
    }

    @OnClick(R.id.ivCenterMap)
    public void getParkingBounds() {
        // Fits both the car and the own position into view; it needs both of them.
        if (MyApplication.parkingInfo != null && myLocation != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            builder.include(MyApplication.parkingInfo.getParkingSpot());
            builder.include(myLocation);

            LatLngBounds bounds = builder.build();

            // The bounds area is half the screen in each direction, with padding of 5% of that
            // width; on a 1080×1920 screen this gives 540×960 with 27 px of padding.
            int width = getResources().getDisplayMetrics().widthPixels / 2;
            int height = getResources().getDisplayMetrics().heightPixels / 2;
            int padding = (int) (width * 0.05); // offset from edges of the map

            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);

            mMap.animateCamera(cu);
        }
    }

    /**
     * Clears the map target, hides parking, jumps the camera to the last own fix if there is one,
     * and re-checks permissions. The grant path requests a fix, and the next tracker fix recentres
     * and geocodes.
     */
    @OnClick(R.id.fabLocation)
    public void myLocationClicked() {
        tvPlaceName.setText(getString(R.string.getting_current_location));
        prgLoading.setVisibility(View.VISIBLE);
        moveToCurrentLocation = true;
        currentLocation = null;
        setLayoutStatus(false);

        if (myLocation != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 13));
        }
        TedPermission.with(getActivity()).setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\n" + "Please turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).check();
    }

    @OnClick(R.id.ivRemoveParking)
    public void removeParkingSpot() {
        // Clears the persisted spot and then the in-memory copy, so that neither onResume nor the
        // timer brings it back.
        MyApplication.sessions.clearParkingInfo();

        if (carMarker != null) {
            carMarker.remove();
        }

        MyApplication.parkingInfo = null;

        tvDistance.setText(getString(R.string.sample_km));
        // Resets the distance text and the compass; updateUI then hides the extra buttons and
        // zeroes the timer text.
        ivCompass.animate().rotation(0).start();
        updateUI();
    }

    /**
     * From Android M on, both coarse and fine permissions must be granted; below that they are
     * granted at install time, so the result is true.
     */
    public boolean checkForLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasLocationPermissions = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED;
            return hasLocationPermissions;
        } else {
            hasLocationPermissions = true;
            return true;
        }
    }

    /**
     * Needs both a stored spot and an own fix. The distance in metres is divided by 1000, so 2,350
     * m shows as 2.35 km, and the compass turns to the bearing from the user to the car. Otherwise
     * the extra buttons are hidden and the placeholders come back.
     */
    void updateUI() {
        if (MyApplication.parkingInfo != null && myLocation != null) {
            llExtraParkingButtons.setVisibility(View.VISIBLE);

            Location locationMe = new Location(getString(R.string.my_location));

            locationMe.setLatitude(myLocation.latitude);
            locationMe.setLongitude(myLocation.longitude);

            Location locationCar = new Location(getString(R.string.car_location));
            locationCar.setLatitude(MyApplication.parkingInfo.lat);
            locationCar.setLongitude(MyApplication.parkingInfo.lng);

            double distance = (locationMe.distanceTo(locationCar) / 1000.0);

            tvDistance.setText(String.format(getString(R.string.x_km), distance));

            double bearing = MapUtiliy.bearingBetweenLocations(myLocation, MyApplication.parkingInfo.getParkingSpot());

            ivCompass.animate().rotation((float) bearing).start();
            tvParkingSpot.setText(MyApplication.parkingInfo.locationName);
        } else {
            llExtraParkingButtons.setVisibility(View.GONE);
            tvParkingTime.setText("00:00:00");
            tvParkingSpot.setText("...");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_main, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Share sends the current map target and its name, which need not be the saved spot, and does
     * nothing while the name is unknown. Other items return false, so the activity can handle
     * them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_share:

                if (currentLocation != null && currentLocationName != null) {
                    String shareBody = String.format(getString(R.string.parked_car_here), currentLocationName,
                            currentLocation.latitude + "," + currentLocation.longitude);
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_car_location));
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
                }

                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
