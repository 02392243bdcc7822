/*
 * Lists the stored login users and offers logon by password, through Sina in WebViewActivity,
 * through Tencent, or by registering. The list is loaded on LoadLoginUsersThread, and
 * LoginUserListRunnable and LoginUserItemClickListener read the list through the static accessors.
 * Each logon path reports back to onLogonResult, either directly as a LogonCallback or through
 * onActivityResult. A success sets RESULT_OK and finishes, and a failure with a known username
 * reopens the logon form.
 */
package com.elraria.nmarket.activity.pay.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.teltenor.pay.activity.BaseActivity;
import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.ElrariaLogonActivity;
import com.elraria.nmarket.activity.RegisterActivity;
import com.elraria.nmarket.activity.WebViewActivity;
import com.elraria.nmarket.view.Tabs;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import unnamed.AccountLogonHelper;
import unnamed.FlurryEvents;
import unnamed.LoadLoginUsersThread;
import unnamed.LogonCallback;
import unnamed.LoginUserItemClickListener;
import unnamed.LoginUserListRunnable;

public class ElrariaSelectLoginUserActivity extends BaseActivity implements View.OnClickListener, LogonCallback, Observer {
    /**
     * Public so the loader thread can post it once the users have been set through setLoginUsers.
     */
    public Runnable loadUsersTask = new LoginUserListRunnable(this);
    public AdapterView.OnItemClickListener itemClickListener = new LoginUserItemClickListener(this);
    private ArrayList loginUsers;
    /**
     * Username of the logon in progress, used to refill the form after a failure; it is cleared
     * after each result.
     */
    private String pendingUsername;
    /**
     * Dialog id 1, built in onCreateDialog and dismissed in onLogonResult.
     */
    private Dialog loadingDialog;

    // Accessors used by the runnable, listener and thread classes.
    public static ArrayList getLoginUsers(ElrariaSelectLoginUserActivity activity) {
        return activity.loginUsers;
    }

    public static void showLogonForm(ElrariaSelectLoginUserActivity activity) {
        activity.openLogonForm((String) null);
    }

    public static void logonWithPassword(ElrariaSelectLoginUserActivity activity, String username, String password) {
        activity.logon(0, username, password);
    }

    public static void setLoginUsers(ElrariaSelectLoginUserActivity activity, ArrayList loginUsers) {
        activity.loginUsers = loginUsers;
    }

    /**
     * Request code 3 lands in the last branch of onActivityResult, where RESULT_OK counts as a
     * successful logon.
     */
    private void openLogonForm(String username) {
        Intent intent = new Intent(this, ElrariaLogonActivity.class);

        if (username != null) {
            intent.putExtra("username", username);
        }

        startActivityForResult(intent, 3);
    }

    /**
     * Action 0 logs on with a password, 5 uses the other logonForResult variant, and any other
     * action passes that action code through; all of them show the waiting dialog first.
     */
    private void logon(int action, String username, String password) {
        showDialog(1);
        pendingUsername = username;

        if (action == 0) {
            AccountLogonHelper.logon(this, username, password, this);
        } else if (action == 5) {
            AccountLogonHelper.logonForResult(this, 1, this);
        } else {
            AccountLogonHelper.logonForResult(this, action, 1, this);
        }
    }

    @Override
    public final void onLogonResult(int resultCode) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // A non-zero code means failure; the form reopens only if a username was pending, so
        // social logons just show the toast.
        if (resultCode != 0) {
            Toast.makeText(getApplicationContext(), R.string.logon_failed, Toast.LENGTH_SHORT).show();

            if (pendingUsername != null) {
                openLogonForm(pendingUsername);
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.logon_succeed, Toast.LENGTH_SHORT).show();

            // Returns the launching Intent with RESULT_OK to the caller.
            setResult(RESULT_OK, getIntent());

            finish();
        }

        pendingUsername = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 maps RESULT_OK to 0 and anything else to -1; code 2 (the Sina web view) starts
        // logon action 1 on RESULT_OK (-1); all other codes report success only on RESULT_OK.
        if (requestCode == 1) {
            onLogonResult(resultCode != RESULT_OK ? -1: 0);
        } else if (requestCode == 2) {
            if (-1 == resultCode) {
                logon(1, null, null);
            }
        } else {
            if (-1 == resultCode) {
                onLogonResult(0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.logon_sina_button:
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("PARAM_ACCOUNT_TYPE", "PARAM_ACCOUNT_TYPE_SINA");
                startActivityForResult(intent, 2);
                return;
            case R.id.logon_tencent_button:
                logon(5, null, null);
                return;
            case R.id.btn_register:
                RegisterActivity.startForResult(this, 1, 4);
                return;
            // Opens the empty logon form; control then falls into default and returns.
            case R.id.btn_logon:
                openLogonForm((String) null);
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nmarket_login_user_list);

        findViewById(R.id.container).setBackgroundColor(Color.WHITE);
        ((Tabs) findViewById(R.id.tabs_sliding)).setTabsFromResources(new int[]{
                R.string.logon
        });

        findViewById(R.id.btn_logon).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.logon_sina_button).setOnClickListener(this);
        findViewById(R.id.logon_tencent_button).setOnClickListener(this);

        // The user list is loaded off the UI thread; loadUsersTask is what shows it.
        LoadLoginUsersThread loginUsersThread = new LoadLoginUsersThread(this);
        loginUsersThread.start();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            case 1:
                // A dialog that cannot be dismissed by an outside touch, so it stays up until
                // onLogonResult closes it.
                loadingDialog = new AlertDialog.Builder(this).setMessage(R.string.please_waiting).create();
                loadingDialog.setCanceledOnTouchOutside(false);
                dialog = loadingDialog;
                break;
            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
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

    /**
     * Any notification from an observed object opens a blank logon form and closes this list.
     */
    @Override
    public void update(Observable observable, Object data) {
        openLogonForm((String) null);

        finish();
    }


}
