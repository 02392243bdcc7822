package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;

public final class WxApiHolder {
    private static final WxApiHolder INSTANCE = new WxApiHolder();

    private WxApi wxApi;

    public static WxApiHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Created and registered on first use. After release, the next call builds and registers a
     * fresh instance.
     */
    public final synchronized WxApi getWxApi() {
        if (wxApi == null) {
            wxApi = WxApiFactory.createWxApi(ElrariaMarketApp.getInstance(), "WECHAT_APP_ID_PLACEHOLDER");
            wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        }
        return wxApi;
    }

    public final void release() {
        if (wxApi != null) {
            wxApi.unregister();
            wxApi = null;
        }
    }
}
