/*
 * Shows the account's current phone number, formatted by StringUtil.formatPhone, with a button
 * that opens PhoneBoundActivity to bind a different one. The activity registers on the EventBus
 * for ACCOUNT_MOBILE_BOUND in onCreate and unregisters in onDestroy. When that event arrives while
 * a current user is stored, the shown number is replaced with that user's phone.
 */
package com.solrovia.android.moboplay.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solrovia.android.moboplay.account.manager.CurrentUserStore;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.util.text.StringUtil;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.elraria.nmarket.R;

/**
 * 绑定手机号页面
 */
public class PhoneSwitchActivity  extends NdAnalyticsActivity implements OnClickListener,
        EventListener {

    private TextView phoneView;

    private Button switchButton;

    /**
     * Starts from the lowercase "phone" extra, then is replaced on each bound event.
     */
    private String phone;

    private void registerListener(){
        EventBus.register(EventType.ACCOUNT_MOBILE_BOUND,this);
    }

    private void unregisterListener(){
        EventBus.unregister(EventType.ACCOUNT_MOBILE_BOUND,this);
    }

    private void initViews() {
        // Any exception here is swallowed, leaving phone null.
        try {
            phone = getIntent().getStringExtra("phone");
        }catch (Exception e){

        }
        TitleBar.setTitle(this,getString( R.string.phone_bound_title));
        phoneView = (TextView) findViewById(R.id.cur_phone);
        switchButton = (Button) findViewById(R.id.switch_phone);
        switchButton.setOnClickListener(this);

        phoneView.setText(getString( R.string.phone_bound_current, StringUtil.formatPhone(phone)));
    }


    private void openPhoneBoundPage() {
        Intent intent = new Intent(this, PhoneBoundActivity.class);
        // Started without asking for a result, and this class has no onActivityResult, so a new
        // number reaches this screen only through the bound event.
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.switch_phone) {
            openPhoneBoundPage();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phone_switch_layout);
        initViews();
        // Registered after initViews, so phoneView already exists when an event updates it.
        registerListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterListener();
    }

    @Override
    public void onEvent(EventType type, Intent intent) {
        // Events of other types are ignored, and a null current user leaves the old number on
        // screen.
        if (type == EventType.ACCOUNT_MOBILE_BOUND && CurrentUserStore.getCurrentUser() != null) {
            phone = CurrentUserStore.getCurrentUser().phone;
            phoneView.setText(getString( R.string.phone_bound_current,StringUtil.formatPhone(phone)));
        }
    }
}
