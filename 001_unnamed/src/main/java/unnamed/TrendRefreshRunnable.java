/*
 * Runnable that calls cancelScanByUser on the given trend activity, so a cancel can be queued on a
 * handler.
 */
package unnamed;

import com.elraria.nmarket.activity.TrendActivity;

public final class TrendRefreshRunnable
  implements Runnable
{

  final TrendActivity activity;

  public TrendRefreshRunnable(TrendActivity trendactivity)
  {
    activity = trendactivity;
  }

  @Override
  public final void run()
  {
    activity.cancelScanByUser();
  }
}
