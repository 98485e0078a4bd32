/*
 * Robolectric tests of the main map screen, built on AppRun's helpers. open() grants location,
 * launches activityMain, keeps its fragment, map, place-name view and park button, and waits for
 * the starting centre's name, so each test begins from a named centre. Tests move the camera, feed
 * fixes with fix(), park through parkWith(), and check the views, the markers, MyApplication's
 * session and parking info and activityMain.dbLocations. Lookups are made to fail by pointing
 * parkingspot.geocoding.url elsewhere for a while.
 */
package com.syrelio.amolood.parkingspot;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;
import com.syrelio.amolood.parkingspot.fragments.fragmentMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppRun {

    static final LatLng MOGRAN = new LatLng(15.614, 32.505);

    ActivityController<activityMain> controller;
    activityMain activity;
    fragmentMain main;
    GoogleMap map;
    TextView placeName;
    View park;

    @Before
    public void open() throws Exception {
        grantLocation();
        controller = launch();
        activity = controller.get();
        main = mainFragment(activity);
        map = map(main);
        placeName = activity.findViewById(R.id.tvPlaceName);
        park = activity.findViewById(R.id.fabAddParkingSpot);
        // Without this wait, later checks of the name or the park button could run before the
        // first lookup answers.
        waitFor(() -> placeName.getText().toString().equals("Al Qasr Avenue, Khartoum, Sudan"));
    }

    /**
     * animateCamera moves the camera later on the main looper, so settle() must run before the
     * target, or anything the move triggers, is checked.
     */
    void moveMapTo(LatLng centre) {
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(centre, 13));
        settle();
    }

    /** With the geocoding server unreachable or answering an error status, the lookup fails and says so. */
    void lookupFailsAt(LatLng centre, String url) throws Exception {
        // Set before the move, because the move starts the lookup that must reach url; finally
        // restores the working server even when the wait fails.
        System.setProperty("parkingspot.geocoding.url", url);
        try {
            moveMapTo(centre);
            waitFor(() -> placeName.getText().toString().equals(activity.getString(R.string.error_while_getting_place_name)));
        } finally {
            System.setProperty("parkingspot.geocoding.url", geocoding.getBaseUrl());
        }
    }

    /**
     * Opens the park dialog and types the description, but leaves Ok or Cancel to the caller.
     */
    Dialog parkWith(String description) {
        click(park);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edTitle)).setText(description);
        return dialog;
    }

    @Test
    public void locateMeMovesTheMapToTheOwnPositionAndNamesIt() throws Exception {
        activity.findViewById(R.id.fabLocation).performClick();
        // Right after the click, before any fix, the name shows the progress text and the park
        // button is hidden.
        assertEquals(activity.getString(R.string.getting_current_location), placeName.getText().toString());
        assertEquals(View.GONE, park.getVisibility());
        settle();
        fix(MOGRAN.latitude, MOGRAN.longitude);
        waitFor(() -> placeName.getText().toString().equals("Al Mogran, Khartoum, Sudan"));
        // The camera lands exactly on the fix, hence the 1e-9 tolerance.
        assertEquals(MOGRAN.latitude, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(View.VISIBLE, park.getVisibility());
    }

    @Test
    public void mapCentreIsNamedOrTheErrorShown() throws Exception {
        moveMapTo(new LatLng(15.6445, 32.4777));
        waitFor(() -> placeName.getText().toString().equals("Omdurman, Sudan"));
        assertEquals(View.VISIBLE, park.getVisibility());

        // A point with no place near it gets an empty name, not the error text, and hides the park
        // button.
        moveMapTo(new LatLng(10, 10));
        waitFor(() -> placeName.getText().length() == 0);
        assertEquals(View.GONE, park.getVisibility());

        // Loopback port 9 normally has no listener, so the connection itself fails.
        lookupFailsAt(MOGRAN, "http://127.0.0.1:9/");

        // Port 0 takes a free port; 503 with length -1 sends no body, so here the failure is the
        // status, not the connection.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        try {
            lookupFailsAt(new LatLng(15.6445, 32.4777), "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        } finally {
            failing.stop(0);
        }
        assertEquals(View.GONE, park.getVisibility());
    }

    @Test
    public void parkHereSavesTheSpotAndStartsTheTimer() {
        Dialog dialog = parkWith("Level 2");
        click(dialog.findViewById(R.id.btnOk));

        assertEquals("Level 2", map.getMarkers().get(map.getMarkers().size() - 1).getTitle());
        assertEquals("Level 2", MyApplication.sessions.getParkingInfo().description);
        assertEquals("Al Qasr Avenue, Khartoum, Sudan", MyApplication.parkingInfo.locationName);
        assertEquals(1, activityMain.dbLocations.getAllLocations().size());
        long seconds = activityMain.dbLocations.getAllLocations().get(0).parkingTime;
        // parkingTime is kept in whole seconds since the epoch; the delta of 2 covers the clock
        // moving on before this check.
        assertEquals(System.currentTimeMillis() / 1000, seconds, 2);

        // Hours do not wrap at a day.
        MyApplication.parkingInfo.parkingTime -= 90_000_000L + 3_725_000L;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Read as milliseconds, as the expected text implies, the start moves back 93,725 s, that
        // is 26 h plus 2 min 5 s; after the one-second tick the timer reads about 26:02:06, not
        // 02:02:06.
        assertTrue(((TextView) activity.findViewById(R.id.tvParkingTime)).getText().toString().startsWith("26:02:0"));
    }

    @Test
    public void emptyDescriptionSavesTheAppNameAndCancelSavesNothing() {
        click(parkWith("").findViewById(R.id.btnCancel));
        assertNull(MyApplication.sessions.getParkingInfo());
        assertEquals(0, activityMain.dbLocations.numberOfLocationsRows());

        // Two spaces count as no description, so the app name is saved instead.
        click(parkWith("  ").findViewById(R.id.btnOk));
        assertEquals(activity.getString(R.string.app_name), MyApplication.sessions.getParkingInfo().description);
    }

    @Test
    public void parkingInfoShowsDistanceBearingAndPlace() {
        click(parkWith("").findViewById(R.id.btnOk));
        // The fix is 0.009375° of latitude north of the car at 15.590625: 0.009375 × π/180 × 6371
        // km ≈ 1.042 km.
        fix(15.6, 32.536743);
        // About 1.04 km due north of the car.
        assertEquals("1.04 km", ((TextView) activity.findViewById(R.id.tvDistance)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // From a point due north the car lies due south, 180° clockwise from north, so the compass
        // turns half a circle.
        assertEquals(180, activity.findViewById(R.id.ivCompass).getRotation(), 0.5);
        assertEquals("Al Qasr Avenue, Khartoum, Sudan", ((TextView) activity.findViewById(R.id.tvParkingSpot)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llExtraParkingButtons).getVisibility());
    }

    @Test
    public void carActionsFindLeadToAndForgetTheCar() {
        click(parkWith("").findViewById(R.id.btnOk));
        fix(15.6, 32.536743);
        moveMapTo(MOGRAN);

        click(activity.findViewById(R.id.ivCarPlace));
        assertEquals(15.590625, map.getCameraPosition().target.latitude, 1e-9);

        click(activity.findViewById(R.id.ivNavigate));
        // The started activity's data is a directions URL from the own fix (saddr) to the car
        // (daddr).
        assertEquals("http://maps.google.com/maps?saddr=15.6,32.536743&daddr=15.590625,32.536743",
                shadowOf(activity).getNextStartedActivity().getDataString());

        click(activity.findViewById(R.id.ivBounds));
        // ivBounds centres on the box around both points: (15.6 + 15.590625) / 2 = 15.5953125, the
        // longitudes being equal.
        assertEquals(15.5953125, map.getCameraPosition().target.latitude, 1e-9);

        int markers = map.getMarkers().size();
        // Forgetting the car removes exactly one marker and the session, and the distance falls
        // back to the sample_km text.
        click(activity.findViewById(R.id.ivRemoveParking));
        assertNull(MyApplication.sessions.getParkingInfo());
        assertEquals(markers - 1, map.getMarkers().size());
        assertEquals(activity.getString(R.string.sample_km), ((TextView) activity.findViewById(R.id.tvDistance)).getText().toString());
    }

    @Test
    public void shareSendsTheNamedCentreOnly() throws Exception {
        lookupFailsAt(MOGRAN, "http://127.0.0.1:9/");
        // With the centre unnamed, the share item is still handled, as clickMenuItem returns true,
        // but nothing is started.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_share));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // lookupFailsAt put the server URL back, so the same centre now gets its name.
        moveMapTo(MOGRAN);
        waitFor(() -> placeName.getText().toString().equals("Al Mogran, Khartoum, Sudan"));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(activity.getString(R.string.parked_car_here, "Al Mogran, Khartoum, Sudan", "15.614,32.505"), text);
    }

    @Test
    public void savedSpotComesBackAfterReopening() throws Exception {
        click(parkWith("Level 2").findViewById(R.id.btnOk));
        controller.pause().stop().destroy();
        // With the activity destroyed and parkingInfo cleared, only what was stored can bring the
        // spot back.
        MyApplication.parkingInfo = null;

        activity = launch().get();
        GoogleMap reopened = map(mainFragment(activity));
        assertTrue(reopened.getMarkers().stream().anyMatch(marker -> "Level 2".equals(marker.getTitle())));
        assertEquals("Level 2", MyApplication.parkingInfo.description);
        fix(15.6, 32.536743);
        assertEquals("Al Qasr Avenue, Khartoum, Sudan", ((TextView) activity.findViewById(R.id.tvParkingSpot)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llExtraParkingButtons).getVisibility());
    }
}
