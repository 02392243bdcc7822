// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by a registry): the app's handle to
// WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	void unregisterApp();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();
}
