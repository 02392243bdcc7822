package unnamed;

import android.net.Uri;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.dispatch.Request;

public interface CpaRequestFactory {
    /**
     * Evaluated once, when the interface is initialised. CPA_HOST metadata equal to "online"
     * selects CPA_SERVICE_URL; any other value, or none, selects the alternate URL.
     */
    Uri hostUri = "online".equals(EnvUtils.getMetaDataString(ElrariaMarketApp.getInstance(), "CPA_HOST"))
            ? Uri.parse(ServerUrls.CPA_SERVICE_URL)
            : Uri.parse(ServerUrls.CPA_SERVICE_ALT_URL);
    /**
     * Relative segment appended to hostUri to form the reporting endpoint.
     */
    Uri logUri = Uri.parse("log");

    Request createRequest(SuccessListener successListener, ErrorListener errorListener);

}
