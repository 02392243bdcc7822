// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by a registry): receives the
// requests and answers that IWXAPI.handleIntent reads from an intent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
