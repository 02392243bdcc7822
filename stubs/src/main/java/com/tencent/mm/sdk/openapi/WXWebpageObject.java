// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by a registry): a web page to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
