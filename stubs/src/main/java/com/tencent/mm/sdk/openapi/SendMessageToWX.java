// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by a registry): the request that
// shares a message to a chat (scene 0) or to the timeline (scene 1).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return 2;
		}
	}
}
