/*
 * Runs an in-app OAuth login inside a WebView and picks the flow from the PARAM_ACCOUNT_TYPE
 * extra. For type 1, the default, it loads the WeiboApi authorize URL directly. For type 2 it
 * exposes WeiboAuthBridge to page script as "Methods" and posts an OAuthRequestRunnable to
 * ServerThreadPool. The static accessors give helper classes such as AuthWebViewClient,
 * WeiboCallback and the runnable access to the WebView, loading view, handler, stores and auth
 * URL. destroyed becomes true once onDestroy has run.
 */
package com.elraria.nmarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elraria.nmarket.R;

import unnamed.AuthWebViewClient;
import unnamed.OAuthParams;
import unnamed.OAuthRequestRunnable;
import unnamed.OAuthSigner;
import unnamed.OAuthToken;
import unnamed.ServerThreadPool;
import unnamed.UrlParser;
import unnamed.WeiboApi;
import unnamed.WeiboAuthBridge;
import unnamed.WeiboCallback;

public class WebViewActivity extends BaseActivity {
	private String authUrl;
	private View loadingView;
	private int accountType;
	private WebView webView;
	/**
	 * tokenStore can be swapped through setTokenStore, while sessionStore stays the same object
	 * for the activity's life.
	 */
	private OAuthSigner sessionStore = new OAuthSigner();
	private OAuthParams tokenStore = new OAuthParams();
	private boolean destroyed = false;
	private Handler handler = new Handler();
	WeiboCallback authCallback = new WeiboCallback(this);

	public static int getAccountType(WebViewActivity activity) {
		return activity.accountType;
	}

	public static Handler getHandler(WebViewActivity activity) {
		return activity.handler;
	}

	public static View getLoadingView(WebViewActivity activity) {
		return activity.loadingView;
	}

	public static WebView getWebView(WebViewActivity activity) {
		return activity.webView;
	}

	public static OAuthParams getTokenStore(WebViewActivity activity) {
		return activity.tokenStore;
	}

	public static OAuthSigner getSessionStore(WebViewActivity activity) {
		return activity.sessionStore;
	}

	public static void setTokenStore(WebViewActivity activity,
			OAuthParams tokenStore) {
		activity.tokenStore = tokenStore;
	}

	public static void setAuthUrl(WebViewActivity activity, String authUrl) {
		activity.authUrl = authUrl;
	}

	public static boolean isActivityDestroyed(WebViewActivity activity) {
		return activity.destroyed;
	}

	/**
	 * Parses the redirect URL with UrlParser and stores access_token, uid and remind_in on the
	 * WeiboApi singleton. The app secret is paired with the token.
	 */
	public static void saveAccessToken(String url) {
		Bundle bundle = UrlParser.parseUrl(url);
		String token = bundle.getString("access_token");
		String expiresIn = bundle.getString("expires_in");
		String userId = bundle.getString("uid");
		String remindIn = bundle.getString("remind_in");
		WeiboApi.getInstance();
		String consumerSecret = WeiboApi.getAppSecret();
		OAuthToken accessToken = new OAuthToken(token, consumerSecret);
		// expires_in is in seconds: a value of 3600 read at time T gives expiresAt T + 3,600,000
		// ms. When it is absent or "0", expiresAt is not set. Non-numeric text makes
		// Integer.parseInt throw NumberFormatException.
		if ((expiresIn != null) && (!expiresIn.equals("0"))) {
			long now = System.currentTimeMillis();
			long expiresMillis = 1000L * Integer.parseInt(expiresIn);
			accessToken.expiresAt = (now + expiresMillis);
		}
		WeiboApi.getInstance().setAccessToken(accessToken);
		WeiboApi.getInstance().setUserId(userId);
		WeiboApi.getInstance().setUnusedValue(remindIn);
	}

	@Override
	public void onBackPressed() {
		// Back steps through the WebView's history first and only leaves the activity when there
		// is no earlier page.
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		// The default is 1; only the exact string PARAM_ACCOUNT_TYPE_QQ switches it to 2.
		accountType = 1;
		Intent intent = getIntent();
		if (intent != null) {
			String accountTypeString = intent
					.getStringExtra("PARAM_ACCOUNT_TYPE");
			if ((accountTypeString != null)
					&& (accountTypeString.equals("PARAM_ACCOUNT_TYPE_QQ"))) {
				accountType = 2;
			}
		}
		webView = ((WebView) findViewById(R.id.web));
		loadingView = findViewById(R.id.webview_loading_view);
		WebSettings wSettings = webView.getSettings();
		// JavaScript is enabled so that page script can reach the "Methods" bridge added for type
		// 2.
		wSettings.setJavaScriptEnabled(true);
		wSettings.setSupportZoom(true);
		AuthWebViewClient wvc = new AuthWebViewClient(this);
		webView.setWebViewClient(wvc);
		// In the type-2 branch no page is loaded here; the work moves to the runnable on the pool
		// thread.
		if (accountType == 2) {
			webView.addJavascriptInterface(
					new WeiboAuthBridge(this), "Methods");
			ServerThreadPool.getInstance().post(
					new OAuthRequestRunnable(this));
		} else if (accountType == 1) {
			WeiboApi weiboApi = WeiboApi.getInstance();
			weiboApi.setRedirectUrl("http://open.weibo.com/apps/YOUR_APP_ID/info/advanced");
			String authorizationUrl = weiboApi.getAuthorizeUrl(this);
			// authUrl keeps the built URL, and setAuthUrl can replace it from outside.
			authUrl = authorizationUrl;
			webView.loadUrl(authorizationUrl);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy; helpers read it through isActivityDestroyed.
		destroyed = true;
	}
}
