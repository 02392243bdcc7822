/*
 * Eagerly created singleton holding one lazily built IWXAPI. getWxApi creates and registers it on
 * first use. release unregisters it and clears the field, so the next getWxApi builds a new one.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public final class WxApiHolder {
    private static final WxApiHolder INSTANCE = new WxApiHolder();

    private IWXAPI wxApi;

    public static WxApiHolder getInstance() {
        return INSTANCE;
    }

    public final synchronized IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(ElrariaMarketApp.getInstance(), "WECHAT_APP_ID_PLACEHOLDER");
            wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        }
        return wxApi;
    }

    public final void release() {
        if (wxApi != null) {
            wxApi.unregisterApp();
            wxApi = null;
        }
    }
}
