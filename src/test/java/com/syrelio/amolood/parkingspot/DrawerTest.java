/*
 * Drives the navigation drawer of activityMain from a fresh launch with location granted, checking
 * each item's effect: switching between the map, the parking list and About, the paid-only map
 * types and billing, the banner, the settings theme, the store links, the back-press exit and the
 * one-time tutorial. Items are clicked by their visible label through AppRun.drawerItem. State is
 * checked through views, toasts, the action bar title and private fields read by reflection.
 */
package com.syrelio.amolood.parkingspot;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.ListPreference;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.maps.GoogleMap;
import com.mikepenz.materialdrawer.Drawer;
import com.syrelio.amolood.parkingspot.fragments.fragmentAbout;
import com.syrelio.amolood.parkingspot.fragments.fragmentParkingHistory;
import com.syrelio.amolood.parkingspot.utils.TajSoft;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier gives the drawer room to lay out every item as a view, which find()
 * needs in order to reach it by text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DrawerTest extends AppRun {

    ActivityController<activityMain> controller;
    activityMain activity;

    @Before
    public void open() {
        // Granting before launch means the map screen starts without a permission request.
        grantLocation();
        controller = launch();
        activity = controller.get();
    }

    String text(int id) {
        // findViewById returns the first match, so inside the list this reads the top row.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void parkingListShowsAndDeletesSavedSpots() {
        drawerItem(activity, R.string.drawer_item_park_list);
        // Before any insert the list is empty and its empty-state view shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.liNoItem).getVisibility());

        // Rows are written straight to the shared database with times in seconds; the second has
        // the larger id and so is listed first.
        activityMain.dbLocations.insertLocation(null, "Omdurman, Sudan", "15.6445", "32.4777", 1700000000);
        activityMain.dbLocations.insertLocation("Level 2", "Al Mogran, Khartoum, Sudan", "15.614", "32.505", 1700003600);
        drawerItem(activity, R.string.drawer_item_home);
        // Back to the first list, whose kept view is shown again.
        activity.getSupportFragmentManager().popBackStack();
        settle();
        // The restored list has read the database again, so the empty view is hidden now that two
        // rows exist.
        assertEquals(View.GONE, activity.findViewById(R.id.liNoItem).getVisibility());
        drawerItem(activity, R.string.drawer_item_park_list);
        RecyclerView list = activity.findViewById(R.id.rvItems);
        // The list gets an explicit size so it creates row views for the text checks below.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Level 2", text(R.id.tvDescription));
        assertEquals("Al Mogran, Khartoum, Sudan", text(R.id.tvLocationName));
        // The row shows its stored seconds, times 1000, as local HH:mm:ss time.
        assertEquals(new SimpleDateFormat("HH:mm:ss").format(new Date(1700003600000L)), text(R.id.tvTime));
        // The row saved with a null description shows the no_description text instead.
        assertNotNull(find(list, activity.getString(R.string.no_description)));

        // Deleting the top row removes it from both the adapter and the table, and the screen
        // title is unchanged.
        click(list.getChildAt(0).findViewById(R.id.ivDelete));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, activityMain.dbLocations.numberOfLocationsRows());
        assertEquals(activity.getString(R.string.drawer_item_park_list), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void mapTypeNeedsTheFullVersion() throws Exception {
        // The map is read before any switch so its type can be compared.
        GoogleMap map = map(mainFragment(activity));
        drawerItem(activity, R.string.drawer_item_satellite);
        // While unpaid, the satellite item only shows a toast and leaves the normal map type.
        assertEquals(activity.getString(R.string.you_need_to_buy_app), ShadowToast.getTextOfLatestToast());
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        // Marking the app paid in the session store is enough for the same item to take effect.
        MyApplication.sessions.setPayed(true);
        drawerItem(activity, R.string.drawer_item_satellite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
    }

    @Test
    public void buyingWithoutAStoreLeavesTheAppUnpaid() throws Exception {
        // With billing unbindable, buying reports that payment is not ready and the paid flag
        // stays false.
        drawerItem(activity, R.string.drawer_item_payed_version);
        assertEquals(activity.getString(R.string.payment_is_not_ready), ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.sessions.isPayed());

        // The billing handler is reached through private fields of the activity and its processor,
        // so purchases can be simulated.
        BillingProcessor.IBillingHandler handler = field(field(activity, "bp"), "eventHandler");
        // A purchase of any other product id leaves the app unpaid; only the id checked next sets
        // the flag.
        handler.onProductPurchased("other.product", null);
        assertFalse(MyApplication.sessions.isPayed());
        handler.onProductPurchased("xero.point", null);
        assertTrue(MyApplication.sessions.isPayed());
    }

    @Test
    public void bannerIsAskedForOnlyWhileUnpaid() throws Exception {
        // Unpaid: the banner failed to load and is hidden; billing is set up.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertNotNull(field(activity, "bp"));

        MyApplication.sessions.setPayed(true);
        // A second activity built while paid sets up no billing processor and leaves the buy item
        // out of the drawer.
        activityMain paid = Robolectric.buildActivity(activityMain.class).setup().get();
        assertEquals(View.GONE, paid.findViewById(R.id.adView).getVisibility());
        assertNull(field(paid, "bp"));
        assertNull(find(paid.getWindow().getDecorView(), activity.getString(R.string.drawer_item_payed_version)));
    }

    @Test
    public void settingsThemeColoursTheInfoPanel() {
        drawerItem(activity, R.string.drawer_item_settings);
        // The main activity is paused and stopped as if covered by the settings screen.
        controller.pause().stop();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<activitySettings> screen = Robolectric.buildActivity(activitySettings.class, settings).setup();
        ((ListPreference) screen.get().findPreference(activity.getString(R.string.pref_theme))).setValue("2");
        screen.pause().stop().destroy();

        // Restarting and resuming the main activity makes it read the theme again; value 2 gives
        // the blue primary colour on the info panel.
        controller.restart().resume();
        ColorDrawable panel = (ColorDrawable) activity.findViewById(R.id.llInformations).getBackground();
        assertEquals(TajSoft.getColor(activity, R.color.blueColorPrimary), panel.getColor());
    }

    @Test
    public void aboutShowsTheAppPage() {
        drawerItem(activity, R.string.drawer_item_about);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.root_layout) instanceof fragmentAbout);
        // The About page loads its fixed address into the web view, with the loading indicator
        // still shown.
        assertEquals("http://parkingspot.example", shadowOf((WebView) activity.findViewById(R.id.wvBrowser)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.prgLoading).getVisibility());
        assertEquals(activity.getString(R.string.drawer_item_about), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void rateUsAndMoreAppsOpenTheStore() {
        drawerItem(activity, R.string.drawer_item_rate_us);
        // The store link carries this app's package name.
        assertEquals("market://details?id=com.syrelio.amolood.parkingspot",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        drawerItem(activity, R.string.drawer_item_more_apps);
        // Only the prefix is checked, since the rest comes from a constant.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString().startsWith("market://dev?id="));
    }

    @Test
    public void homeAndParkingListSwapTheScreen() {
        drawerItem(activity, R.string.drawer_item_park_list);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.root_layout) instanceof fragmentParkingHistory);
        // Going home puts the map screen back and restores the app name as the title.
        drawerItem(activity, R.string.drawer_item_home);
        assertNotNull(mainFragment(activity));
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void backClosesTheDrawerThenExitsOnASecondPress() throws Exception {
        // result holds the activity's Drawer; it is opened without animation so the state changes
        // at once.
        Drawer drawer = field(activity, "result");
        drawer.getDrawerLayout().openDrawer(drawer.getSlider(), false);
        assertTrue(drawer.isDrawerOpen());
        int toasts = ShadowToast.shownToastCount();
        activity.onBackPressed();
        // The drawer is closing (its slide needs drawn frames, which this host does not draw); no exit toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // Closed without animation so the next presses reach the exit check.
        drawer.getDrawerLayout().closeDrawer(drawer.getSlider(), false);

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The third press comes within two seconds of the second, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tutorialShowsOnceInThreeSteps() {
        // The flag is already set during the first launch, before any step is dismissed.
        assertTrue(MyApplication.sessions.isShowCaseShowed());
        View root = activity.getWindow().getDecorView();
        int[] steps = {R.string.use_compass_button, R.string.move_map_to_you, R.string.use_this_button_to_park};
        for (int step : steps) {
            // Each step appears after a short delay, so the looper is advanced half a second
            // before looking for its text.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertNotNull(find(root, activity.getString(step)));
            click(find(root, activity.getString(R.string.ok)));
        }

        // A second launch reads the saved flag and shows no tutorial step, even after a full
        // second.
        activityMain again = launch().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(find(again.getWindow().getDecorView(), activity.getString(R.string.use_compass_button)));
    }
}
