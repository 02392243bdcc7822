// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by a registry): a message to share,
// its text, thumbnail and the object it carries.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
