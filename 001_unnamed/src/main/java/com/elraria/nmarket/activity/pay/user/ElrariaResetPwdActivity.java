/*
 * Hosts the reset-password screen inside a TitledContainerView. Once the reset succeeds, the new
 * credentials are stored in payVo.params, the result is set as success and the screen finishes.
 * FlurryEvents session calls follow pause and resume.
 */
package com.elraria.nmarket.activity.pay.user;

import android.os.Bundle;

import com.elraria.nmarket.R;
import com.teltenor.pay.activity.user.ResetPasswordActivity;
import com.teltenor.pay.aidl.NduoPayVo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.FlurryEvents;
import unnamed.TitledContainerView;

public class ElrariaResetPwdActivity extends ResetPasswordActivity {

    @Override
    public final int getLayoutResId() {
        // Returns -1 for callers, while onCreate takes the real layout from
        // super.getLayoutResId().
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new TitledContainerView(this, super.getLayoutResId()));
        initViews();
        setupContainer();
        setupContainerPadding();
    }

    @Override
    public final void navigateToAutoLogin(HashMap params) {
        // payVo and its params map are created on demand so the puts below never hit a null map.
        if (payVo == null) {
            payVo = new NduoPayVo();
        }

        if (payVo.params == null) {
            payVo.params = new HashMap();
        }

        // Copies only the two keys, username and password; a missing key stores null.
        payVo.params.put("username", (Serializable) params.get("username"));
        payVo.params.put("password", (Serializable) params.get("password"));
        // the logon screen's callback logs on with them only for a successful result
        setPayResult(true, 0, getString(R.string.update_pwd_success));

        // Finishing after setPayResult returns that result to the screen waiting on it.
        finish();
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
