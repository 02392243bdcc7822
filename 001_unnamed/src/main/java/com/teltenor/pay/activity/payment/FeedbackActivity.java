/*
 * Feedback page in a WebView. setupWebView exposes device and game details plus alert and close
 * actions to the page as androidObj, shows a loading dialog and the 5-second timeout, then posts
 * FeedbackLoader to run after onCreate returns. feedbackUrl is built once from the API base URL,
 * and the loader and chrome client reach the dialog, WebView and URL through the static getters.
 */
package com.teltenor.pay.activity.payment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.teltenor.pay.activity.BaseProgressActivity;
import com.elraria.nmarket.R;

import unnamed.PayApiClient;
import unnamed.FeedbackChromeClient;
import unnamed.FeedbackLoader;

@SuppressLint("SetJavaScriptEnabled")
public class FeedbackActivity extends BaseProgressActivity {
	private WebView webView;
	/**
	 * The API base URL followed by /feedback/view/channelId/, fixed when the class loads.
	 */
	private static final String feedbackUrl;

	/**
	 * 供反馈页面调用的接口
	 *
	 */
	class AndroidObj {

	    /**
	     * Snapshot taken once, when the bridge object is built: later changes to the pay object do
	     * not reach the page.
	     */
	    String userToken;
	    String gamePackage;
	    int gameVersion;
	    int nduoVersion;
	    String client_os_version;
	    String client_model;
	    String client_brand;

	    @JavascriptInterface
	    public void alert(String msg) {
	        Toast.makeText(FeedbackActivity.this, msg, Toast.LENGTH_SHORT).show();
	    }

	    /**
	     * Returns through the opener stack, the same as the Back key.
	     */
	    @JavascriptInterface
	    public void close() {
	        FeedbackActivity.this.goBack();
	    }

	    @JavascriptInterface
	    public String getClient_brand() {
	        return client_brand;
	    }

	    @JavascriptInterface
	    public String getClient_model() {
	        return client_model;
	    }

	    @JavascriptInterface
	    public String getClient_os_version() {
	        return client_os_version;
	    }

	    @JavascriptInterface
	    public String getGamePackage() {
	        return gamePackage;
	    }

	    @JavascriptInterface
	    public int getGameVersion() {
	        return gameVersion;
	    }

	    @JavascriptInterface
	    public int getNduoVersion() {
	        return nduoVersion;
	    }

        /**
         * Returns the user token under the name getUserId.
         */
        @JavascriptInterface
        public String getUserId() {
            return userToken;
        }

	    /**
	     * The game package and version come from the pay result object.
	     */
	    public AndroidObj(FeedbackActivity activity) {
	        super();
	        gamePackage = activity.payVo.pkgName;
	        gameVersion = activity.payVo.pkgVersion;
	        try {
	            // This app's own version code, left at 0 if the lookup throws.
	            nduoVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
	                    0).versionCode;
	        } catch (NameNotFoundException e) {
	            e.printStackTrace();
	        }
	        client_os_version = android.os.Build.VERSION.RELEASE;
	        client_model = android.os.Build.MODEL;
	        client_brand = android.os.Build.BRAND;
	        // The token is copied only if it is present and is a String; otherwise it stays null.
	        if (activity.payVo.params != null) {
	            Object obj = activity.payVo.params.get("userToken");
	            if (obj != null && (obj instanceof String)) {
	                userToken = (String) obj;
	            }
	        }
	    }
    }

	/**
	 * Static accessors for helper classes that need the dialog, the WebView or the URL.
	 */
	public static ProgressDialog getProgressDialog(FeedbackActivity activity) {
		return activity.progressDialog;
	}

	public static WebView getWebView(FeedbackActivity activity) {
		return activity.webView;
	}

	public static String getFeedbackUrl() {
		return feedbackUrl;
	}

	public int getLayoutId() {
		return R.layout.nduo_pay_feedback;
	}
	
	/**
	 * 初始化反馈页面的WebView
	 *
	 */
	protected final void setupWebView() {
		webView = (WebView) findViewById(R.id.content);
        // Registered before any page loads so the feedback page can call it from the start.
        webView.addJavascriptInterface(new AndroidObj(this), "androidObj");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        progressDialog = ProgressDialog.show(this, null,
				getString(R.string.nduo_loaing));
		webView.setWebChromeClient(new FeedbackChromeClient(this));
		scheduleTimeout();
		// The Handler binds to the calling thread's looper, here the main thread, so the loader
		// runs after this setup finishes.
		new Handler().post(new FeedbackLoader(this));
	}

	@Override
	public void onBackPressed() {
		// Back always leaves through the opener stack, with no confirmation.
		goBack();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Zero or less skips the layout and WebView setup entirely.
		int cur_layoutId = getLayoutId();
		if (cur_layoutId <= 0) {
			return;
		}
		setContentView(cur_layoutId);
		setupWebView();
	}

	static {
		// Concatenation yields the text null if payBaseUrl is null at class load.
		feedbackUrl = (new StringBuilder(String.valueOf(PayApiClient.payBaseUrl))).append("/feedback/view/channelId/")
                .toString();
	}
}
