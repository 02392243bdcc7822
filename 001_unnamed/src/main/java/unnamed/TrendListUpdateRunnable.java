/*
 * Runs on the UI handler after TrendTabRunnable has loaded scan results. It shows the first result
 * as the only selected app, updates the total count text, and attaches or refreshes the list
 * adapter.
 */
package unnamed;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.TrendActivity;

final class TrendListUpdateRunnable
  implements Runnable
{

  final TrendTabRunnable task;

  TrendListUpdateRunnable(TrendTabRunnable trendtabrunnable)
  {
    task = trendtabrunnable;
  }

  @Override
  public final void run()
  {
    TrendActivity.getSelectedApps(task.activity).clear();
    // With no results the selection stays cleared and nothing else changes.
    if (TrendActivity.getScanResults(task.activity).size() > 0)
    {
      TrendActivity.getSelectedApps(task.activity).add((MalwareEntry)TrendActivity.getScanResults(task.activity).get(0));
      TrendActivity.getOverallAmountTextView(task.activity).setText(String.format(TrendActivity.getHostActivity(task.activity).getString(R.string.trend_overall_amount),
        Integer.valueOf(TrendActivity.getScanResults(task.activity).size())));
      // The adapter is created and attached only the first time. Later runs just swap its items
      // and notify it.
      if (TrendActivity.getListAdapter(task.activity) == null)
      {
        TrendActivity.setListAdapter(task.activity, new TrendAppAdapter(TrendActivity.getHostActivity(task.activity)));
        TrendActivity.getListAdapter(task.activity).setItems(TrendActivity.getSelectedApps(task.activity));
        TrendActivity.getAppGridView(task.activity).setAdapter(TrendActivity.getListAdapter(task.activity));
      } else
      {
        TrendActivity.getListAdapter(task.activity).setItems(TrendActivity.getSelectedApps(task.activity));
        TrendActivity.getListAdapter(task.activity).notifyDataSetChanged();
      }
      if (!TrendActivity.isCancelRequested(task.activity))
      {
        // Message 4, sent after 500 ms, makes TrendHandler advance the current index by one,
        // unless a cancel was requested.
        task.activity.uiHandler.sendEmptyMessageDelayed(4, 500L);
      }
    }
  }
}
