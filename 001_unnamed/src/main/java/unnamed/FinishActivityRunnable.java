/*
 * Runnable that finishes the given TrendActivity when run, so a finish can be queued for later.
 */
package unnamed;

import com.elraria.nmarket.activity.TrendActivity;

public final class FinishActivityRunnable
  implements Runnable
{

  final TrendActivity activity;

  public FinishActivityRunnable(TrendActivity trendactivity)
  {
    activity = trendactivity;
  }

  @Override
  public final void run()
  {
    activity.finish();
  }
}
