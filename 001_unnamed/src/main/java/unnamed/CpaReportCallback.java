/*
 * Handles the server's reply to a CPA report upload. A code of 200 marks the delivered list as
 * saved and clears the tracking manager's cache so those entries are not sent again. The service
 * stops afterwards in every case, including a malformed reply.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.service.CpaSyncService;

import org.json.JSONException;
import org.json.JSONObject;

public final class CpaReportCallback implements SuccessListener {
    final CpaSyncService service;
    private final ElrariaMarketApp app;

    public CpaReportCallback(CpaSyncService service, ElrariaMarketApp app) {
        this.service = service;
        this.app = app;
    }

    @Override
    public final void onSuccess(Object response) {
        JSONObject object = (JSONObject) response;
        try {
            // getInt throws JSONException when "code" is absent or non-numeric; the catch keeps
            // that from skipping stopSelf below.
            if (object.getInt("code") == 200) {
                DeviceUtils.saveDeliveredList();
                this.app.getTrackingManager().cache.clear();
                MarketLog.info("Send cpa report successfully: [%s], so we must clear the old cpa cache ",
                        object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.service.stopSelf();
    }
}
