/*
 * Shows a web page inside a pull-to-refresh web view, set up from the extras of the launching
 * intent. onCreate runs handleNotification, readIntent, initViews and then loadUrl; initViews and
 * loadUrl depend on the url, title, type and flags that readIntent stored. The flags read from the
 * intent also decide where the back key leads, through onKeyDown and goBack. A close broadcast is
 * listened for only while the activity is resumed. A new intent re-reads the extras and reloads,
 * but the views, clients and JavaScript bridge from the first setup are kept.
 */
package com.solrovia.android.moboplay.web;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.main.MainActivity;
import com.solrovia.android.moboplay.notify.NotifyManager;
import com.solrovia.android.moboplay.widget.WaitingView;
import com.solrovia.android.moboplay.widget.pulltorefresh.PullToRefreshWebView;
import com.solrovia.android.moboplay.util.net.RequestParams;
import com.elraria.nmarket.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;

public class WebViewActivity extends NdAnalyticsActivity {

    String url;
    private int type;
    protected Context context;
    private boolean fromNotification;
    private String title;
    private int operation;
    private View titleBar;

    private boolean fromMessageDetail = false;
    private boolean fromNewGuide = false;
    private BaseJavaScript javaScript;
    private WebViewClient webViewClient;

    private boolean fromTitle = false;
    private boolean hideTitleBar = false;

    private String position;
    private boolean needGoBack = true;

    private int messageId;

    /**
     * Handed to the JsWebViewClient in initViews, which gives the web client a way to post
     * messages back to this activity.
     */
    private Handler handler = new MessageHandler(this);

    /**
     * Overwrites every intent-derived field on each call, both from onCreate and from onNewIntent;
     * the extra keys, including "postion", are used as they stand.
     */
    private void readIntent() {
        if (getIntent() != null) {
            url = getIntent().getExtras().getString("URL");
            type = getIntent().getExtras().getInt("TYPE");
            fromNewGuide = getIntent().getExtras().getBoolean("isFromNewGuide");
            title = getIntent().getExtras().getString("TITLE");
            fromMessageDetail = getIntent().getBooleanExtra("FromMessageDetail",
                    false);
            fromTitle = getIntent().getBooleanExtra("FromTitle", false);
            position = getIntent().getExtras().getString("postion");

            hideTitleBar = getIntent().getBooleanExtra("hideTitleBar", false);
            needGoBack = getIntent().getBooleanExtra("needGoBack", true);
        }
    }

    WebView webView;

    /**
     * init view
     */
    private void initViews() {

        titleBar = findViewById(R.id.title_bar);
        if (hideTitleBar) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            // set title
            RequestParams params = new RequestParams();
            // The title comes from the URL's "title" query parameter, URL-decoded; for example
            // "?title=My%20Page" gives "My Page", and with no such parameter a TITLE extra of
            // "News" is used instead.
            params.parse(url);
            String newTitle = params.getParam("title");
            if (newTitle == null) {
                newTitle = "";
            } else {
                newTitle = URLDecoder.decode(newTitle);
            }
            if (TextUtils.isEmpty(newTitle) && !TextUtils.isEmpty(title)) {
                newTitle = title;
            }
            TitleBar.init(this, newTitle, new TitleCallback(this));
        }

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);

        PullToRefreshWebView refreshWebView = (PullToRefreshWebView) findViewById(R.id.webview);
        refreshWebView.setOverBackGround();
        refreshWebView.setPullToRefreshEnabled(true);

        // The pull-to-refresh wrapper holds the real WebView; all settings and clients below apply
        // to that inner view.
        webView = refreshWebView.getRefreshableView();
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSaveFormData(false);

        Button backBtn = (Button) findViewById(R.id.common_back);
        if (!TextUtils.isEmpty(title)) {
            backBtn.setText(title);
        }
        // With fromTitle only progress is shown; otherwise the chrome client also gets the back
        // button, whose text was set from the TITLE extra just above.
        if (fromTitle) {
            webView.setWebChromeClient(new ProgressWebChromeClient(context, progressBar));
        } else {
            webView.setWebChromeClient(new TitleWebChromeClient(context, backBtn, progressBar));
        }

        // The factory picks the client by the TYPE extra; a null result is allowed and simply
        // leaves the default client in place (see the check below).
        webViewClient = WebViewClientFactory.create(context, type);

        // Only a JsWebViewClient gets the handler, the refresh view and a JavaScript bridge, which
        // pages reach under the name "Android".
        if (webViewClient instanceof JsWebViewClient) {
            JsWebViewClient client = (JsWebViewClient) webViewClient;
            client.setHandler(handler);
            client.setRefreshView(refreshWebView);

            javaScript = JavaScriptFactory.create(type, webView, client);
            webView.addJavascriptInterface(javaScript, "Android");
        }

        if (webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        }

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        if ("event".equals(position)) {
            EventLogger.logEvent(context, 2006003);
        }
    }

    /**
     * Loads whatever url currently holds, so readIntent must run before it.
     */
    private void loadUrl() {
        webView.requestFocus();
        webView.loadUrl(url);
    }

    /**
     * handle notification
     */
    private void handleNotification() {
        // The whole block is guarded so that a failure reading extras or removing messages is only
        // printed and onCreate carries on.
        try {
            fromNotification = getIntent().getBooleanExtra("isFromNotification", false);
            operation = getIntent().getIntExtra("op", -1);
            if (fromNotification) {
                EventLogger.logEvent(this, 2001068);
                cancelNotification();
            }
            // MessageID defaults to 0, and that message is removed even when the extra is absent.
            messageId = getIntent().getIntExtra("MessageID", 0);
            NotifyManager.getInstance().removeMessage(this, messageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cancel notification
     */
    private void cancelNotification() {
        // Cancels the notification posted under the app_notify_push id, then removes the stored
        // message named by the ID extra unless it is missing (-1).
        NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notiManager.cancel(R.string.app_notify_push);
        int id = getIntent().getIntExtra("ID", -1);
        if (id != -1) {
            NotifyManager.getInstance().removeMessage(this, id);
        }
    }

    /**
     * Message-detail and new-guide launches just finish. Notification launches finish only for op
     * 4; op 3, the -1 default and every other value return to the main screen. Otherwise nothing
     * happens when hosted in MainActivity, and the activity returns to the main screen in all
     * other cases.
     */
    protected void goBack() {

        if (fromMessageDetail || fromNewGuide) {
            finish();
        } else if (fromNotification) {
            if (operation == 3) {
                PandaSpace.finishToMain(this);
            } else if (operation == 4) {
                finish();
            } else {
                PandaSpace.finishToMain(this);
            }
        } else {
            Activity parentActivity = getParent();
            if (parentActivity instanceof MainActivity) {
                // hosted inside MainActivity: nothing to do here
            } else {
                PandaSpace.finishToMain(this);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_common_titleweb);
        context = this;
        // Notification handling reads its own extras, so it does not depend on readIntent having
        // run.
        handleNotification();
        readIntent();
        initViews();
        loadUrl();
    }

    /**
     * Listens for the "js_request_close_activity" action; registration in onResume and removal in
     * onPause keep it active only while the activity is in front.
     */
    BroadcastReceiver closeReceiver = new CloseReceiver(this);

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("js_request_close_activity");
        registerReceiver(closeReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(closeReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fromNewGuide) {
            EventLogger.logEvent(context, 2010333);
        }
        // The bridge is released before the web view is destroyed, and its field is nulled so the
        // release happens once.
        if (javaScript != null) {
            javaScript.release();
            javaScript = null;
        }

        if (webView != null) {
            webView.freeMemory();
            webView.destroy();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first dismisses a visible waiting view, then steps back through web history when
        // there is history and needGoBack allows it, and otherwise falls to goBack; other keys
        // return false so the default handling still applies.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && WaitingView.isShow()) {
            WaitingView.cancelProgress();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack() && needGoBack) {
                webView.goBack();
            } else {
                goBack();
            }
        } else {
            result = false;
        }

        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so readIntent sees the new extras; only url and the flags
        // change, and the title bar and clients keep their first setup.
        setIntent(intent);
        readIntent();
        loadUrl();
    }
}
