package com.solrovia.android.moboplay.web.x5;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

/**
 * The "nduomarket" object of a game page: pay(json) asks for the payment of an order
 * ({"app_id", "subject", "body", "price", "app_key", "server", "server_name", "app_trade_no",
 * "ext_data", "extra", "timestamp", "sign"}).
 */
final class PayJs {
	private final GameWebViewActivity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());

	PayJs(GameWebViewActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void pay(String json) {
		final JSONObject o;
		try {
			o = new JSONObject(json);
		} catch (Exception e) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				activity.requestPayOrder(o.optString("app_id"), o.optString("subject"), o.optString("body"),
						o.optInt("price"), o.optString("app_key"), o.optInt("server"), o.optString("server_name"),
						o.optString("app_trade_no"), o.optString("ext_data"), o.optString("extra"),
						o.optLong("timestamp"), o.optString("sign"));
			}
		});
	}
}
