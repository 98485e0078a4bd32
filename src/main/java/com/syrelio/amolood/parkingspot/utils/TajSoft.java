/*
 * Small static helpers shared by screens: opening store pages, a double-press back check, hiding
 * the keyboard, reading colours and scaling drawables.
 */
package com.syrelio.amolood.parkingspot.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.syrelio.amolood.parkingspot.R;

public class TajSoft {

    private static final String DEVELOPER_ID = "YOUR_DEVELOPER_ID";
    private static final long EXIT_INTERVAL = 2000;
    /**
     * Time of the last unconfirmed back press; static, so it is shared by every caller in the
     * process.
     */
    private static long lastBackPressed;

    public static void rateApp(Context context) {
        openStore(context, "market://details?id=" + context.getPackageName());
    }

    public static void openMyAppsPage(Context context) {
        openStore(context, "market://dev?id=" + DEVELOPER_ID);
    }

    private static void openStore(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // The new-task flag lets a non-activity context start the store. When no app handles the
        // market scheme, startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True when back was pressed again within two seconds; the first press shows a toast.
     */
    public static boolean exitApp(Activity activity) {
        long now = System.currentTimeMillis();
        if (now - lastBackPressed < EXIT_INTERVAL) {
            // Example: presses at 10000 and 11500 ms differ by 1500 < 2000, so this returns true;
            // resetting to 0 means a third quick press shows the toast again.
            lastBackPressed = 0;
            return true;
        }
        lastBackPressed = now;
        Toast.makeText(activity, activity.getString(R.string.press_back_again), Toast.LENGTH_SHORT).show();
        return false;
    }

    public static void hideDefaultKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to use, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Scales the bitmap drawable with the given name to width x height pixels.
     */
    public static Bitmap resizeBitmap(Context context, String drawableName, int width, int height) {
        // The name is looked up at run time among this package's drawables; the scaling uses no
        // filtering, so edges stay unsmoothed.
        int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }
}
