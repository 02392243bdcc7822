/*
 * Cancels work in progress when the antimalware service is bound and busy. It calls
 * cancelScanByUser when a scan or an update is running. It does nothing when neither is running or
 * when no service is bound.
 */
package unnamed;

import com.elraria.nmarket.activity.TrendActivity;
import com.trendmicro.mobilelab.antimalware.service.AntimalwareService;

public final class TrendCheckRunnable
  implements Runnable
{

  final TrendActivity activity;

  public TrendCheckRunnable(TrendActivity trendactivity)
  {
    activity = trendactivity;
  }

  @Override
  public final void run()
  {
    if (TrendActivity.getAntimalwareService(activity) != null)
    {
      TrendActivity.getAntimalwareService(activity);
      if (!AntimalwareService.isScanning())
      {
        TrendActivity.getAntimalwareService(activity);
        if (!AntimalwareService.isUpdating())
          return;
      }
      activity.cancelScanByUser();
    }
  }
}
