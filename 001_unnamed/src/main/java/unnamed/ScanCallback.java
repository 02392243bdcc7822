/*
 * Listens for the antimalware service's scan and update results. On success it posts the matching
 * runnable to the activity's UI handler. Both callbacks log the flag and return false.
 */
package unnamed;

import android.util.Log;

import com.trendmicro.mobilelab.antimalware.service.ScanListener;

import com.elraria.nmarket.activity.TrendActivity;

public final class ScanCallback
  implements ScanListener
{

  final TrendActivity activity;

  public ScanCallback(TrendActivity trendactivity)
  {
    activity = trendactivity;
  }

  @Override
  public final boolean onScanOperationComplete(boolean flag)
  {
    Log.e("AntimalwareTestActivity", (new StringBuilder("onScanOperationComplete   ")).append(flag).toString());
    // The cancel flag is cleared on every scan completion, whether or not it succeeded, so a later
    // scan starts uncancelled.
    TrendActivity.clearCancelRequested(activity);
    if (flag)
    {
      activity.uiHandler.post(new ScanCompleteRunnable(this));
    }
    return false;
  }

  @Override
  public final boolean onUpdateOperationComplete(boolean flag)
  {
    Log.e("AntimalwareTestActivity", (new StringBuilder("onUpdateOperationComplete   ")).append(flag).toString());
    if (flag)
    {
      activity.uiHandler.post(new UpdateCompleteRunnable(this));
    }
    return false;
  }
}
