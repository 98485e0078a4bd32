/*
 * Shows the preference screen from R.xml.preferences; the framework saves each change to the
 * default shared preferences as the user makes it.
 */
package com.syrelio.amolood.parkingspot;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Writes the theme preference (key R.string.pref_theme) that fragmentMain reads.
 */
public class activitySettings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
