/*
 * Hosts the app's main screen: onCreate installs the icon-aware inflater and opens the shared
 * dbHelper. It then builds the toolbar and navigation drawer and shows the main fragment. Paid
 * sessions get the banner ad hidden; unpaid ones load the ad and start in-app billing. Drawer
 * clicks are routed by item identifier to fragments, external pages, settings, map-type changes on
 * fragmentMain, or a purchase. frgMain is set only while showFragment has placed the main
 * fragment. The BillingProcessor lives from setupPayment to onDestroy and takes purchase results
 * through onActivityResult.
 */
package com.syrelio.amolood.parkingspot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.LayoutInflaterCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.context.IconicsLayoutInflater2;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.syrelio.amolood.parkingspot.fragments.fragmentAbout;
import com.syrelio.amolood.parkingspot.fragments.fragmentMain;
import com.syrelio.amolood.parkingspot.fragments.fragmentParkingHistory;
import com.syrelio.amolood.parkingspot.utils.Constant;
import com.syrelio.amolood.parkingspot.utils.TajSoft;
import com.syrelio.amolood.parkingspot.utils.dbHelper;

public class activityMain extends activityBase {

    private static final String TAG = activityMain.class.getSimpleName();

    /**
     * Held by the class rather than the instance, so it stays set after this activity is destroyed
     * until the next onCreate replaces it.
     */
    public static dbHelper dbLocations;

    /**
     * Navigation drawer built by initDrawer; null before that, which is why onSaveInstanceState
     * and onBackPressed check it before use.
     */
    private Drawer result = null;
    /**
     * Kept so initDrawer, which takes no arguments, can hand the saved state to the drawer
     * builder; null on a first launch.
     */
    private Bundle svdInstance;
    /**
     * Reference to this activity for the purchase call made from inside the anonymous click
     * listener, where this means the listener.
     */
    private Activity activity;

    // in app billing
    private static final String PRODUCT_ID = "xero.point";
    private static final String LICENSE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    private static final String TAG_BILLING = "BillingApi";
    /**
     * Set only by onBillingInitialized; until it is true the purchase item shows a toast instead
     * of starting a purchase.
     */
    private boolean readyToPurchase = false;
    /**
     * Created only for unpaid sessions and null for paid ones, so onDestroy and onActivityResult
     * check it before use.
     */
    private BillingProcessor bp;

    /**
     * Points at the main fragment only while showFragment's default branch has shown it; every
     * showFragment call clears it first.
     */
    fragmentMain frgMain;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The factory must be installed before super.onCreate, since AppCompat sets its own
        // factory there and a second one cannot be set afterwards; IconicsLayoutInflater2 wraps
        // the delegate so icon attributes resolve during inflation.
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), new IconicsLayoutInflater2(getDelegate()));
        super.onCreate(savedInstanceState);
        svdInstance = savedInstanceState;
        setContentView(R.layout.activity_main);
        activity = this;
        // One open helper at a time, on the application context, as the field outlives this activity.
        if (dbLocations != null) dbLocations.close();
        dbLocations = new dbHelper(getApplicationContext());

        // The drawer is attached to the toolbar, so initToolbar from activityBase runs first;
        // showFragment(0) falls to the default branch and shows fragmentMain.
        initToolbar();
        initDrawer();
        showFragment(0);

        // Ads
        MobileAds.initialize(activityMain.this, getString(R.string.google_admob_id));
        final AdView adView = findViewById(R.id.adView);
        // Paid sessions hide the banner and skip setupPayment entirely, which leaves bp null for
        // them.
        if (MyApplication.sessions.isPayed(false)) {
            adView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // Only the load outcome is acted on: the view is hidden when loading fails and shown
            // once an ad arrives.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
            // Payment
            setupPayment();
        }

    }


    private void setupPayment() {
        // Only warns; the processor below is still created when the service is unavailable.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            Toast.makeText(this,
                    "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16",
                    Toast.LENGTH_SHORT).show();
        }

        // Callbacks arrive on this handler; a purchase or restore of PRODUCT_ID, compared
        // case-insensitively, marks the session paid.
        bp = new BillingProcessor(this, LICENSE_KEY, null, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
                if (productId.equalsIgnoreCase(PRODUCT_ID)) {
                    MyApplication.sessions.setPayed(true);
                    Log.d(TAG_BILLING, "subscribed to Pro");
                } else {
                    Log.d(TAG_BILLING, "Not subscribed to Pro");
                }
            }

            @Override
            public void onBillingError(int errorCode, @Nullable Throwable error) {
                try {
                    Log.e(TAG_BILLING, "Error in Billing: " + error.getMessage());
                } catch (Exception e) {
                }
                if (error != null) {
                    error.printStackTrace();
                }
                Toast.makeText(activityMain.this, "Error: " + errorCode, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBillingInitialized() {
                Log.e(TAG_BILLING, "onBillingInitialized");
                readyToPurchase = true;
            }

            @Override
            public void onPurchaseHistoryRestored() {
                // Restored managed products decide the paid flag; owned subscriptions are only
                // logged.
                for (String sku : bp.listOwnedProducts()) {
                    if (sku.equalsIgnoreCase(PRODUCT_ID))
                    {
                        MyApplication.sessions.setPayed(true);
                    }
                    Log.d(TAG_BILLING, "Owned Managed Product: " + sku);
                }
                for (String sku : bp.listOwnedSubscriptions()) {
                    Log.d(TAG_BILLING, "Owned Subscription: " + sku);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the billing connection before the activity goes away; bp is null when the
        // session was already paid at launch.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor gets the first look at results, such as the purchase flow started
        // by bp.purchase; anything it does not handle, or every result when bp is null, goes to
        // the superclass.
        if (bp == null || !bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    void initDrawer()
    {
        // Identifiers double as routing keys in onItemClick: 1 and 2 fall through to showFragment,
        // 10 to 12 open external pages or About, 20 to 23 pick a map type, 30 opens settings and
        // 31 is the purchase item added below.
        result = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withActionBarDrawerToggleAnimated(true)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(R.string.drawer_item_home).withIcon(FontAwesome.Icon.faw_home).withIdentifier(1),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_park_list).withIcon(FontAwesome.Icon.faw_list).withIdentifier(2),
                        new SectionDrawerItem().withName(R.string.drawer_item_map_type),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_normal).withIcon(FontAwesome.Icon.faw_map).withIdentifier(20),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_satellite).withIcon(FontAwesome.Icon.faw_map2).withIdentifier(21),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_terrain).withIcon(FontAwesome.Icon.faw_image).withIdentifier(22),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_hybrid).withIcon(FontAwesome.Icon.faw_file_image).withIdentifier(23),
                        new SectionDrawerItem().withName(R.string.drawer_item_others),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_rate_us).withIcon(FontAwesome.Icon.faw_trophy).withIdentifier(10),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_more_apps).withIcon(FontAwesome.Icon.faw_google_play).withIdentifier(11),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_about).withIcon(FontAwesome.Icon.faw_info).withIdentifier(12)

                )
                .addStickyDrawerItems(
                        new PrimaryDrawerItem().withName(R.string.drawer_item_settings).withIcon(FontAwesome.Icon.faw_cogs).withIdentifier(30)
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        if(drawerItem != null)
                        {
                            // For example, identifier 2 reaches default and calls showFragment(2),
                            // which shows the parking history; identifier 1 lands in
                            // showFragment's default branch and shows fragmentMain.
                            switch (((int)drawerItem.getIdentifier())){
                                case 10:
                                    TajSoft.rateApp(getApplicationContext());
                                    break;
                                case 11:
                                    TajSoft.openMyAppsPage(getApplicationContext());
                                    break;
                                case 12:
                                    showFragment(3);
                                    break;
                                case 20:
                                case 21:
                                case 22:
                                case 23:
                                    // Map types are available to paid sessions or when
                                    // Constant.IS_DEMO is set; other sessions see a toast instead.
                                    if(MyApplication.sessions.isPayed() || Constant.IS_DEMO) {
                                        if (frgMain != null)
                                            frgMain.changeMapType((int) drawerItem.getIdentifier());
                                        else {
                                            // When another fragment is showing, frgMain is null;
                                            // showFragment(0) assigns it, so the following call
                                            // has a fragment to act on.
                                            showFragment(0);
                                            frgMain.changeMapType((int) drawerItem.getIdentifier());
                                        }
                                    } else {
                                        Toast.makeText(activityMain.this, getString(R.string.you_need_to_buy_app), Toast.LENGTH_LONG).show();
                                    }
                                    break;
                                case 30:
                                    startActivity(new Intent(getApplicationContext(), activitySettings.class));
                                    break;
                                case 31:
                                    // Clears the drawer selection so the purchase item does not
                                    // stay highlighted as if it were a screen.
                                    result.setSelection(-1);
                                    if(!readyToPurchase) {
                                        Toast.makeText(activityMain.this, getString(R.string.payment_is_not_ready), Toast.LENGTH_SHORT).show();
                                    } else{
                                        bp.purchase(activity, PRODUCT_ID);
                                    }
                                    break;
                                default:
                                    showFragment((int) drawerItem.getIdentifier());
                                    break;
                            }
                        }
                        // Returning false lets the drawer carry on with its default handling of
                        // the click, such as closing itself.
                        return false;
                    }
                })
                .withSelectedItem(-1)
                .withSavedInstance(svdInstance)
                .withShowDrawerOnFirstLaunch(false)
                .build();
        // The purchase item is added only for unpaid sessions, so identifier 31 can only be
        // clicked then.
        if(!MyApplication.sessions.isPayed())
            result.addItem(
                    new PrimaryDrawerItem().withName(R.string.drawer_item_payed_version).withIcon(FontAwesome.Icon.faw_star).withIdentifier(31));
    }

    void showFragment(int position)
    {
        // Cleared on every call so frgMain never points to a fragment that has just been replaced.
        frgMain = null;
        changeToolBarCaption(position);
        // Position 2 shows the history, 3 shows About, and anything else, including 0 and 1, shows
        // the main fragment.
        switch (position)
        {
            case 2:
                fragmentParkingHistory frgHistory = new fragmentParkingHistory();
                // Each switch is put on the back stack and committed allowing state loss, so a
                // call made after state is saved still goes through instead of throwing.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.root_layout, frgHistory, "frgHistory")
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
            case 3:
                fragmentAbout frgAbout = new fragmentAbout();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.root_layout, frgAbout, "fragmentAbout")
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
            default:
                frgMain = new fragmentMain();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.root_layout, frgMain, "frgMain")
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //add the values which need to be saved from the drawer to the bundle
        super.onSaveInstanceState(result != null ? result.saveInstanceState(outState) : outState);
    }

    @Override
    public void onBackPressed() {
        //handle the back press :D close the drawer first and if the drawer is closed close the activity
        if (result != null && result.isDrawerOpen()) {
            result.closeDrawer();
        } else {
            // TajSoft.exitApp decides whether this press leaves the app; finish runs only when it
            // returns true.
            if(TajSoft.exitApp(this)){
                finish();
            }

        }
    }
}
