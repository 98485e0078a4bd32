/*
 * Checks how activityMain behaves with location access missing or with location turned off. The
 * first test launches without granting, answers the request as granted and feeds a fix. The second
 * turns both providers off and presses the location button.
 */
package com.syrelio.amolood.parkingspot;

import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationPermissionTest extends AppRun {

    @Test
    public void missingPermissionIsAskedForAndThenTracked() throws Exception {
        // No permission was granted, so launch ends with a request for two permissions.
        activityMain activity = launch().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(request.requestedPermissions.length == 2);

        grantLocation();
        // The grant is applied to the app first, then reported to the activity as the user's
        // answer.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        settle();
        fix(15.6, 32.5);
        GoogleMap map = map(mainFragment(activity));
        // The fix should show as a marker at its latitude.
        assertTrue(map.getMarkers().stream().anyMatch(marker -> marker.getPosition().latitude == 15.6));
        // The park button is waited for, since its showing follows asynchronous work that a single
        // settle may not finish.
        waitFor(() -> activity.findViewById(R.id.fabAddParkingSpot).getVisibility() == View.VISIBLE);
    }

    @Test
    public void locationOffAsksToEnableGps() {
        grantLocation();
        activityMain activity = launch().get();
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        activity.findViewById(R.id.fabLocation).performClick();
        assertEquals(activity.getString(R.string.please_enable_your_gps), ShadowToast.getTextOfLatestToast());
        // With no fix possible, the park button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.fabAddParkingSpot).getVisibility());
        // Runs any tasks left queued before the test ends.
        settle();
    }
}
