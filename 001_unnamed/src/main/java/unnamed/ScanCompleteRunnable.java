/*
 * After a successful scan, runs on the UI handler to empty the selected apps, refresh the list if
 * one exists, hide the status view and apply the CANCEL_ANTIVIRUS state.
 */
package unnamed;

import com.elraria.nmarket.activity.TrendActivity;

final class ScanCompleteRunnable
  implements Runnable
{

  final ScanCallback callback;

  ScanCompleteRunnable(ScanCallback scancallback)
  {
    callback = scancallback;
  }

  @Override
  public final void run()
  {
    TrendActivity.getSelectedApps(callback.activity).clear();
    if (TrendActivity.getListAdapter(callback.activity) != null)
      TrendActivity.getListAdapter(callback.activity).notifyDataSetChanged();
    TrendActivity.getStatusReporter(callback.activity).hide();
    TrendActivity.applyState(callback.activity, TrendAction.CANCEL_ANTIVIRUS.ordinal());
  }
}
