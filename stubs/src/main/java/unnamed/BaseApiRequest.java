// Stand-in for the QQ Connect SDK's base of the open API requests (the token and the common
// parameters every request carries), under the name the app's code uses.
package unnamed;

import android.content.Context;
import android.os.Bundle;

public class BaseApiRequest {
    protected final Context context;
    protected final ApiToken token;

    public BaseApiRequest(Context context, ApiToken token, byte unused) {
        this.context = context;
        this.token = token;
    }

    protected final Bundle buildParams() {
        Bundle params = new Bundle();
        params.putString("format", "json");
        params.putString("oauth_consumer_key", token.appId);
        params.putString("openid", token.openId);
        params.putString("access_token", token.accessToken);
        return params;
    }
}
