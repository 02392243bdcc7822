/*
 * Handles a failed CPA sync by logging it and scheduling another sync attempt one minute later on
 * the service's handler.
 */
package unnamed;

import com.elraria.nmarket.dispatch.EnergyError;
import com.elraria.nmarket.service.CpaSyncService;

public final class CpaSyncErrorCallback implements ErrorListener {
    final CpaSyncService service;

    public CpaSyncErrorCallback(CpaSyncService service) {
        this.service = service;
    }

    @Override
    public final void onError(EnergyError error) {
        MarketLog.warn("An error: [%s] occurred while sync cpa data with server, but we will retry again.",
                error.getMessage());
        // 60000 ms is one minute; each failure schedules a new retry, so retries repeat for as
        // long as syncs keep failing.
        CpaSyncService.getHandler(service).postDelayed(new CpaSyncRetryTask(this), 60000L);
    }
}
