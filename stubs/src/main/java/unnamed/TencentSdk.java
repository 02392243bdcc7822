// Stand-in for the QQ Connect SDK's entry object (Tencent), under the name the app's code uses:
// auth is the app's QQ session. The SDK is not served by a registry.
package unnamed;

import android.content.Context;

public final class TencentSdk {
    public final QqAuthHelper auth;

    public TencentSdk(String appId, Context context) {
        auth = QqAuthHelper.create(appId, context);
    }

    /**
     * The stand-in needs no QQ client, so every device is supported.
     */
    public static boolean isSupported(Context context, String appId) {
        return true;
    }
}
