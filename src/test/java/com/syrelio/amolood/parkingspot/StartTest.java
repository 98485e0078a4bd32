/*
 * Checks that a launch with location granted reaches the map screen: the main fragment exists, the
 * map view is visible, the locate-me button is present and the toolbar shows the app name.
 */
package com.syrelio.amolood.parkingspot;

import android.view.View;

import com.syrelio.amolood.parkingspot.fragments.fragmentMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppRun {

    @Test
    public void launcherReachesTheMapScreen() throws Exception {
        grantLocation();
        activityMain activity = launch().get();
        fragmentMain main = mainFragment(activity);
        assertNotNull(main);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map).getVisibility());
        assertNotNull(activity.findViewById(R.id.fabLocation));
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
    }
}
