/*
 * Wraps the shared fetch-password screen in a TitledContainerView and records session start and
 * end with FlurryEvents around pause and resume. The mail button opens WebActivity, and moving to
 * the reset step opens ElrariaResetPwdActivity.
 */
package com.elraria.nmarket.activity.pay.user;

import android.os.Bundle;

import com.teltenor.pay.activity.user.FetchPasswordActivity;
import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.WebActivity;

import java.util.HashMap;

import unnamed.FlurryEvents;
import unnamed.TitledContainerView;

public class ElrariaFetchPwdActivity extends FetchPasswordActivity {

    @Override
    public final int getLayoutResId() {
        // Returns -1 for the overridden call, while onCreate uses super.getLayoutResId() to obtain
        // the real layout.
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout is embedded inside the titled container before initViews, so the view
        // lookups in initViews find their views inside it.
        setContentView(new TitledContainerView(this, super.getLayoutResId()));
        initViews();
        setupContainer();
        setupContainerPadding();
    }

    @Override
    public final void openGotoEmail() {
        // Opens the mail value in WebActivity under the goto-email title.
        WebActivity.start(this, mail, getString(R.string.goto_email_title), -1);
    }

    @Override
    public final void navigateToResetPassword(HashMap params) {
        openActivity(ElrariaResetPwdActivity.class, params);
    }

    @Override
    public void onBackPressed() {
        redirecting = true;
        finish();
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
