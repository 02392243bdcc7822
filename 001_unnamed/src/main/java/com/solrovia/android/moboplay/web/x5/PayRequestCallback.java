package com.solrovia.android.moboplay.web.x5;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.http.HttpClient;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

import org.json.JSONObject;

/**
 * The order's answer ({"code": 0} when created): the payment screens open; otherwise the game
 * is told the payment failed.
 */
final class PayRequestCallback implements HttpClient.Callback {
	private final GameWebViewActivity activity;
	private final String appId;
	private final String subject;
	private final String body;
	private final int price;
	private final String appKey;
	private final int server;
	private final String serverName;
	private final String appTradeNo;
	private final String extData;
	private final long timestamp;
	private final String sign;

	PayRequestCallback(GameWebViewActivity activity, String appId, String subject, String body, int price,
			String appKey, int server, String serverName, String appTradeNo, String extData, long timestamp,
			String sign, String extra) {
		this.activity = activity;
		this.appId = appId;
		this.subject = subject;
		this.body = body;
		this.price = price;
		this.appKey = appKey;
		this.server = server;
		this.serverName = serverName;
		this.appTradeNo = appTradeNo;
		this.extData = extData;
		this.timestamp = timestamp;
		this.sign = sign;
	}

	@Override
	public void onSuccess(String response) {
		int code;
		try {
			code = new JSONObject(response).optInt("code", -1);
		} catch (Exception e) {
			code = -1;
		}
		if (code == 0) {
			activity.startPay(appId, subject, body, price, appKey, server, serverName, appTradeNo, extData, timestamp,
					sign);
		} else {
			onFailure(null);
		}
	}

	@Override
	public void onFailure(Exception error) {
		ToastUtil.show(activity, R.string.h5_game_pay_failed);
		activity.notifyPayResult(false);
	}
}
