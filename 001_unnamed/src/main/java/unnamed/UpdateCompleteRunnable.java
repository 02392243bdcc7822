/*
 * After a successful update, hides the status view and finishes the activity. If the status view
 * is null it does neither, and the screen stays open.
 */
package unnamed;

import com.elraria.nmarket.activity.TrendActivity;

final class UpdateCompleteRunnable
  implements Runnable
{

  final ScanCallback callback;

  UpdateCompleteRunnable(ScanCallback scancallback)
  {
    callback = scancallback;
  }

  @Override
  public final void run()
  {
    if (TrendActivity.getStatusReporter(callback.activity) != null)
    {
      TrendActivity.getStatusReporter(callback.activity).hide();
      callback.activity.finish();
    }
  }
}
