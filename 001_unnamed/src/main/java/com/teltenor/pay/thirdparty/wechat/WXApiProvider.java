package com.teltenor.pay.thirdparty.wechat;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The pay SDK's one handle to WeChat.
 */
public class WXApiProvider {
	private static IWXAPI api;

	public static synchronized IWXAPI getApi(Context context) {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
		}
		return api;
	}
}
