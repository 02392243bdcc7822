/*
 * Runs a web game full screen in an X5WebView that exposes a payment bridge to the page under the
 * name "nduomarket". createIntent adds the current user's fields to the game URL and wraps the
 * orientation and URL in a serialized NdAction, which readAction later unpacks to set orientation
 * and load the page. onCreate must find the views, then install the chrome client and bridge, and
 * only then load the action, because each step uses the web view. requestPayOrder sends an order
 * request, startPay opens the payment list with a registered callback, and notifyPayResult passes
 * the outcome back to the page.
 */
package com.solrovia.android.moboplay.web.x5;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.activity.customdialog.DialogBuilder;
import com.solrovia.android.moboplay.activity.customdialog.SystemAlertDialog;
import com.solrovia.android.moboplay.account.bean.UserInfo;
import com.solrovia.android.moboplay.account.manager.CurrentUserStore;
import com.solrovia.android.moboplay.core.AppConfig;
import com.solrovia.android.moboplay.http.HttpClient;
import com.solrovia.android.moboplay.web.ProgressWebChromeClient;
import com.solrovia.commonlib.action.bean.NdAction;
import com.solrovia.newmarket.api.RequestBuilder;
import com.solrovia.android.moboplay.util.net.RequestParams;
import com.teltenor.pay.activity.payment.PaymentListActivity;
import com.teltenor.pay.aidl.NduoPayVo;
import unnamed.UserSessionHelper;
import com.elraria.nmarket.R;

import java.net.URLEncoder;
import java.util.HashMap;

public class GameWebViewActivity extends NdAnalyticsActivity {
    /**
     * Nulled in onDestroy; notifyPayResult checks it so a late payment result after destroy is
     * dropped.
     */
    X5WebView webView;

    private ProgressBar progressBar;

    private NdAction action;


    /**
     * Returns null when no user is signed in, so callers must check before starting the activity.
     */
    public static Intent createIntent(Context context, String url) {
        final RequestParams params = new RequestParams(url);
        Intent intent = null;
        final UserInfo userInfo = CurrentUserStore.getCurrentUser();

        if (userInfo != null) {
            String ts = "" + System.currentTimeMillis();
            params.put("uid", userInfo.uid);
            // Nickname and head URL are URL-encoded before they are added as query values; ts is
            // the current time in milliseconds as text.
            params.put("nick", URLEncoder.encode(userInfo.nickname));
            params.put("headurl", URLEncoder.encode(userInfo.headUrl));
            params.put("ts", ts);
            params.put("chl","test");

            // 2 means portrait, anything else landscape
            int horizontal = params.getInt("ndaction", 2);

            // A missing ndaction gives 2, so params[0] is "0" and the game opens portrait;
            // ndaction=1 gives "1", which readAction turns into landscape.
            NdAction action = new NdAction();
            action.name = "jumpwebgame";
            action.params = new String[2];
            action.params[0] = horizontal == 2 ? "0" : "1";
            // This URL text, with the user fields added, is what readAction later loads.
            action.params[1] = params.toString();

            intent = new Intent(context, GameWebViewActivity.class);

            intent.putExtra("ND_ACTION", action);
        }
        return intent;
    }

    /**
     * The VO carries the order fields plus the signed-in user's token and name; the callback is
     * registered in exchange for a key, and only that key travels in the intent so the payment
     * screen can find PayCallback.
     */
    final void startPay(String appId, String subject, String body, int price, String appKey, int server,
                        String serverName, String appTradeNo, String extData, long timestamp, String sign) {

        NduoPayVo vo = new NduoPayVo();
        vo.params = new HashMap<String, Object>();
        vo.optionName = "option_pay";
        vo.pkgName = getPackageName();
        vo.pkgVersion = AppConfig.versionCode;

        UserInfo userinfo = CurrentUserStore.getCurrentUser();
        vo.params.put("subject", subject);
        vo.params.put("body", body);
        vo.params.put("price", price);
        vo.params.put("app_key", appKey);
        vo.params.put("server", server);
        vo.params.put("server_name", serverName);
        vo.params.put("app_trade_no", appTradeNo);
        vo.params.put("userToken", userinfo.userToken);
        vo.params.put("username", userinfo.userName);
        vo.params.put("channel_id", AppConfig.channel);
        vo.params.put("ext_data", extData);


        Intent pay = new Intent(this, PaymentListActivity.class);
        String callbackKey = UserSessionHelper.registerCallback(new PayCallback(this));
        pay.putExtra("nduopay_vo", vo);
        pay.putExtra("nduopay_callback_key", callbackKey);
        startActivity(pay);

    }

    final void requestPayOrder(String appId, String subject, String body, int price, String appKey, int server,
                               String serverName, String appTradeNo, String extData, String extra, long timestamp,
                               String sign) {
        // The response goes to PayRequestCallback, which is given every argument, including extra,
        // so the order details are still at hand when the reply arrives.
        RequestBuilder builder = RequestBuilder.buildPayOrder(appId, subject, body, price, appKey, server,
                serverName, appTradeNo, extData, extra, timestamp, sign);
        HttpClient.request(builder, new PayRequestCallback(this, appId, subject, body, price, appKey, server,
                serverName, appTradeNo, extData, timestamp, sign, extra));
    }

    /**
     * Tells the game page how its payment ended (its nduomarketPayResult function, if it has one).
     */
    final void notifyPayResult(boolean success) {
        if (webView != null) {
            // The && guard means nothing runs if the page defines no nduomarketPayResult; success
            // is inserted as the literal true or false.
            webView.loadUrl("javascript:window.nduomarketPayResult && nduomarketPayResult(" + success + ")");
        }
    }

    private void readAction() {
        action = (NdAction) getIntent().getSerializableExtra("ND_ACTION");
        // At least two params are needed; otherwise orientation is left unchanged and no page is
        // loaded.
        if (action != null && action.params != null && action.params.length > 1) {

            // Only exactly "1" selects landscape; any other value, null included, gives portrait.
            if (TextUtils.equals(action.params[0], "1"))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            String url = action.params[1];

            webView.loadUrl(url);

        }
    }

    protected void initViews() {
        webView = (X5WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    protected void initWebView() {
        webView.setWebChromeClient(new ProgressWebChromeClient(this, progressBar));
        webView.addJavascriptInterface(new PayJs(this), "nduomarket");
    }

    SystemAlertDialog exitDialog = null;

    @Override
    public void onBackPressed() {
        // A new dialog is built only when none is showing, so repeated back presses do not stack
        // dialogs; back never steps through web history here.
        if (exitDialog == null || !exitDialog.isShowing()) {
            exitDialog = new DialogBuilder(this)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .setMessage(R.string.h5_game_exist)
                    .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Clearing the field lets the next back press build a fresh dialog;
                            // confirm instead finishes the activity.
                            exitDialog = null;
                        }
                    })
                    .create();
            exitDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate runs, so the value is already false whenever the base
        // class's onCreate reads it; this lets readAction choose landscape.
        portraitOnly = false;
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.game_web_layout);
        // The order matters: initWebView and readAction both use the web view that initViews
        // finds.
        initViews();
        initWebView();
        readAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling after destroy makes notifyPayResult a no-op if a payment result arrives later.
        webView.destroy();
        webView = null;
    }


}
