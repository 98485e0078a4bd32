/*
 * Shared base for activities with a support toolbar: one method installs it as the action bar and
 * another sets its title from a screen position.
 */
package com.syrelio.amolood.parkingspot;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class activityBase extends AppCompatActivity {

    protected Toolbar toolbar;

    /**
     * Must run after a layout holding R.id.toolbar is set, and before changeToolBarCaption, which
     * fails on a null toolbar field otherwise.
     */
    void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Positions as in activityMain.showFragment: 2 is the parking list, 3 the About screen and
     * anything else the map.
     */
    void changeToolBarCaption(int position) {
        switch (position) {
            case 2:
                toolbar.setTitle(R.string.drawer_item_park_list);
                break;
            case 3:
                toolbar.setTitle(R.string.drawer_item_about);
                break;
            default:
                toolbar.setTitle(R.string.app_name);
                break;
        }
    }
}
