/*
 * Shows the license screen in a TitledContainerView and clears its web view reference when the
 * screen finishes.
 */
package com.elraria.nmarket.activity.pay.user;

import android.os.Bundle;

import com.teltenor.pay.activity.user.LicenseActivity;

import unnamed.FlurryEvents;
import unnamed.TitledContainerView;

public class ElrariaLicenseActivity extends LicenseActivity {

    @Override
    public final int getChannelId() {
        // Returns -1, while onCreate passes super.getChannelId() as the wrapped layout.
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new TitledContainerView(this, super.getChannelId()));
        initViews();
        setupContainer();
        setupContainerPadding();
    }

    @Override
    public void finish() {
        // The web view reference is dropped before the superclass finish runs.
        webView = null;
        redirecting = true;
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlurryEvents.endSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlurryEvents.startSession(this);
    }
}
