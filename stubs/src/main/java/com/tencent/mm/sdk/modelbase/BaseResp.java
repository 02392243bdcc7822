// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by a registry): WeChat's answer to
// a request, with its type (5 for a payment) and error code.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String transaction;
	private final int type;

	public BaseResp(int type, int errCode) {
		this.type = type;
		this.errCode = errCode;
	}

	public int getType() {
		return type;
	}
}
