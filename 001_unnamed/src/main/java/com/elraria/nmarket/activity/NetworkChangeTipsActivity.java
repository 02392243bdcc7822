/*
 * Asks whether to go on after a network change: the continue button calls resumePaused on the
 * app's download host, while the cancel button does nothing more, and either click closes the
 * screen.
 */
package com.elraria.nmarket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import unnamed.DownloadHost;

public class NetworkChangeTipsActivity extends Activity implements View.OnClickListener {

    private View continueButton;
    private View cancelButton;

    @Override
    public void onClick(View view) {
        // Only the continue button resumes; the null check skips that step when the app has no
        // download host, and every click still finishes the activity.
        if (view == continueButton) {
        	DownloadHost manager = ElrariaMarketApp.getInstance().getAppManagerBase();
        	if (null != manager) {
        		manager.resumePaused();
        	}
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_change_tips);
        continueButton = findViewById(R.id.btn_continue);
        cancelButton = findViewById(R.id.btn_cancel);
        continueButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
}
