// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by a registry). WeChat is never
// installed here: registering and sending answer false. handleIntent reads an answer that was
// handed to the entry activity in the extras "wx_resp_type" and "wx_resp_errcode" (ints) and
// passes it to the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new NotInstalledApi();
	}

	static class NotInstalledApi implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public void unregisterApp() {
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra("wx_resp_type")) {
				return false;
			}
			BaseResp resp = new BaseResp(intent.getIntExtra("wx_resp_type", 0),
					intent.getIntExtra("wx_resp_errcode", BaseResp.ErrCode.ERR_USER_CANCEL));
			handler.onResp(resp);
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public int getWXAppSupportAPI() {
			return 0;
		}
	}
}
