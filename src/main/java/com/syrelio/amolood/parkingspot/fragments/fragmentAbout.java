/*
 * A fragmentWebView whose arguments bundle is always set, though empty, from construction.
 */
package com.syrelio.amolood.parkingspot.fragments;

import android.os.Bundle;

/**
 * The About screen: the app's page (fragmentWebView's default URL).
 */
public class fragmentAbout extends fragmentWebView {

    public fragmentAbout() {
        setArguments(new Bundle());
    }
}
