/*
 * Builds the request parameters with buildParams and sends a GET request to
 * "user/get_simple_userinfo" through HttpUtils.a, using the inherited token and context and
 * wrapping the caller's listener in a RequestListenerWrapper.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tencent.utils.HttpUtils;

public final class UserInfoRequest extends BaseApiRequest {

	public UserInfoRequest(Context context, ApiToken token) {
		super(context, token, (byte) 0);
	}

	public final void requestUserInfo(TencentRequestListener listener) {

		Bundle params = buildParams();
		RequestListenerWrapper requestListener = new RequestListenerWrapper(this, listener);

		HttpUtils.a(token, context, "user/get_simple_userinfo", params, "GET", requestListener);
	}

}
