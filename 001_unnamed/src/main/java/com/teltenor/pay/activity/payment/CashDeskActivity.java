/*
 * Checkout screen that shows a payment page in a WebView. onCreate reads the payKey extra into the
 * title, then initContent loads the body extra, shows a loading dialog and starts the base
 * 5-second timeout. The page reports back through the nduoCallback bridge: result() stores the
 * outcome and marks the payment finished, and close() finishes the screen. Until a result arrives,
 * Back asks for confirmation; the static helpers give the outside listeners access to the dialog,
 * cancel and go-back actions.
 */
package com.teltenor.pay.activity.payment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.teltenor.pay.activity.BaseProgressActivity;
import com.elraria.nmarket.R;

import unnamed.CashDeskCancelListener;
import unnamed.CashDeskChromeClient;
import unnamed.CashDeskConfirmListener;

/**
 * 收银台<br>
 */
@SuppressLint("SetJavaScriptEnabled")
public class CashDeskActivity extends BaseProgressActivity {
	/**
	 * Shown as the title text; null if the intent lacks it.
	 */
	protected String payKey;
	/**
	 * Set only by the page's result() call; while false, Back asks before leaving.
	 */
	protected boolean payFinished;
	private WebView webView;

	/**
	 * 配置js执行环境<br>
	 * 需要放到WebView中
	 */
    class JsInterface {
		/**
		 * Exposed to page script as nduoCallback.
		 */
		@JavascriptInterface
		public void close() {
			CashDeskActivity.this.finish();
		}

		@JavascriptInterface
		public void result(boolean flag, String msg) {
			// Status 0 on success, -6 on failure, with the page's message in both cases.
			CashDeskActivity.this.setPayResult(flag,
					flag ? 0 : -6, msg);
			payFinished = true;
		}

        JsInterface() {
			super();
        }
    }

	/**
	 * Lets listener classes outside this class reach the protected dialog and actions.
	 */
	public static ProgressDialog getProgressDialog(CashDeskActivity activity) {
		return activity.progressDialog;
	}

	public static void cancelPayment(CashDeskActivity activity) {
		activity.cancelPay();
	}

	/**
	 * Goes back through the opener stack rather than plainly finishing.
	 */
	public static void finishActivity(CashDeskActivity activity) {
		activity.goBack();
	}

	/**
	 * 收银台的窗口宽度<br>
	 */
	private void adjustWidth() {
		// Sets the container width to getWidthRatio() of the current screen width: 1080 px times
		// 0.96 gives 1036 after truncation.
		View view = findViewById(R.id.container);
		ViewGroup.LayoutParams params = view.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        params.width = (int) (metrics.widthPixels * getWidthRatio());
	}

	/**
	 * Subclasses can override to change the checkout width.
	 */
	protected double getWidthRatio() {
		return 0.96d;
	}

	public int getLayoutId() {
		return R.layout.cash_desk;
	}

	/**
	 * 读取payKey<br>
	 */
	protected void readPayKey() {
		// Overridable source for the key shown as the title.
		Intent intent = getIntent();
		payKey = intent.getStringExtra("payKey");
	}

	/**
	 * 把数据展示到界面上<br>
	 */
    protected final void initContent() {
        // Expects a layout holding the container, the content WebView and the title view; onCreate
        // has already set it.
        adjustWidth();
        Intent intent = getIntent();
        webView = (WebView) findViewById(R.id.content);
        // Registered before any load so the first page can call it.
        webView.addJavascriptInterface(new JsInterface(), "nduoCallback");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        String url = intent.getStringExtra("body");
        // No body extra means nothing loads. Text starting with http, https included, is treated
        // as a URL; anything else is rendered as inline HTML.
        if (url != null) {
            if (url.startsWith("http")) {
                webView.loadUrl(url);
            } else {
                webView.loadData(url, "text/html", "utf-8");
            }
        }
        // Assigned to the shared field so the base showProgress(false) and onDestroy can dismiss
        // it.
        progressDialog = ProgressDialog.show(this, null,
                getString(R.string.nduo_loaing));
        webView.setWebChromeClient(new CashDeskChromeClient(this));
        // If the page is slow, the ProgressTimerTask fires after 5 seconds.
        scheduleTimeout();
    }

	/**
	 * 检查是否需要直接finish，还是弹出一个确认框
	 */
    @Override
    public void onBackPressed() {
        // Confirmation keeps an unfinished payment from being abandoned by accident. The two
        // listeners decide whether to leave or stay.
        if (!payFinished) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.nduo_notice_pay_not_finished);
            builder.setTitle(R.string.nduo_notice);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton(R.string.nduo_ok,
                    new CashDeskConfirmListener(this));
            builder.setNegativeButton(R.string.nduo_cancel,
                    new CashDeskCancelListener(this));
            builder.create().show();
        } else {
            super.onBackPressed();
        }
    }

	/**
	 * 配置变化时重新调整宽度<br>
	 */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Recomputes the width after rotation.
        adjustWidth();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A layout id of zero or less stops setup right after reading the key.
        readPayKey();
        int cur_layoutId = getLayoutId();
        if (cur_layoutId <= 0) {
            return;
        }
        setContentView(cur_layoutId);
        TextView ctrl_text = (TextView) findViewById(R.id.title_textview);
        // Displays the pay key read above as the title.
        ctrl_text.setText(payKey);
        initContent();
    }

	/**
	 * 处理返回键<br>
	 */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history, except from a page whose URL ends in 404.html, and
        // consumes the key when it does. Otherwise the default handling runs, which leads to
        // onBackPressed.
        boolean doSuper = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null)
                && webView.canGoBack()) {
            String currentUrl = webView.getUrl();
            if (!currentUrl.endsWith("404.html")) {
                webView.goBack();
                doSuper = true;
            }
        }
        return doSuper ? doSuper : super.onKeyDown(keyCode, event);
    }

}
