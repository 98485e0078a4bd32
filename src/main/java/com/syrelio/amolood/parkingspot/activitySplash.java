/*
 * Immediately starts activityMain and finishes, so Back from the main screen never returns to this
 * activity.
 */
package com.syrelio.amolood.parkingspot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class activitySplash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, activityMain.class);
        startActivity(intent);
        finish();
    }
}
