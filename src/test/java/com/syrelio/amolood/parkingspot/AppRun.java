/*
 * Shared Robolectric helpers for the app tests. A local geocoding server starts once per test
 * class, and its address is put in the system property that RestAdapter reads. Other helpers
 * launch the app, read private fields, click views by their text and drive the main looper and the
 * simulated location service.
 */
package com.syrelio.amolood.parkingspot;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import com.syrelio.amolood.parkingspot.fragments.fragmentMain;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import geocoding.GeocodingServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher does, with the geocoding stand-in on loopback behind it.
 */
public abstract class AppRun {

    static GeocodingServer geocoding;

    @BeforeClass
    public static void startGeocoding() throws Exception {
        geocoding = new GeocodingServer();
        // Set before any test launches an activity, since createAPI reads the property only when
        // it builds a client.
        System.setProperty("parkingspot.geocoding.url", geocoding.getBaseUrl());
    }

    @AfterClass
    public static void stopGeocoding() {
        geocoding.stop();
    }

    static void grantLocation() {
        // Grants both permissions to the application shadow; a test that skips this gets the
        // runtime permission request instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** activitySplash, then the activity it starts, settled, on a device without a store app. */
    static ActivityController<activityMain> launch() {
        // The billing bind action is made to fail, so purchase flows find no service.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        activitySplash splash = Robolectric.buildActivity(activitySplash.class).setup().get();
        // The splash screen's start intent is replayed so activityMain gets the same intent it
        // would on a device.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        ActivityController<activityMain> main = Robolectric.buildActivity(activityMain.class, next).setup();
        settle();
        return main;
    }

    static fragmentMain mainFragment(activityMain activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.root_layout);
        // Null while another screen, such as the list or About, fills root_layout.
        return fragment instanceof fragmentMain ? (fragmentMain) fragment : null;
    }

    static GoogleMap map(fragmentMain fragment) throws Exception {
        return field(fragment, "mMap");
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object target, String name) throws Exception {
        // getDeclaredField looks only in the runtime class itself, so a field declared in a
        // superclass is not found and NoSuchFieldException is thrown.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(target);
    }

    /** Clicks the drawer item with this name, as a user does in the open drawer. */
    static void drawerItem(activityMain activity, int name) {
        View item = find(activity.getWindow().getDecorView(), activity.getString(name));
        assertTrue("no drawer item " + activity.getString(name), item != null);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        click(item);
    }

    static View find(View view, String text) {
        // Depth-first search that returns the first view whose full text equals the string, or
        // null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void click(View view) {
        // performClick returns false when no listener handled the click, which fails the test.
        assertTrue(view.performClick());
        settle();
    }

    static void settle() {
        // Runs every task queued on the main looper, including posted Retrofit callbacks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as replies from loopback arrive. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; sleeping lets the server reply reach the
        // client thread, and settle then runs the callback posted to the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            settle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    static void fix(double lat, double lng) {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // The fix is fed through the shadow location service and reaches listeners registered with
        // it, such as utils.LocationManager.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        settle();
    }
}
