/*
 * Handles the trend screen's messages on the UI handler. It ticks the elapsed-time counter, steps
 * through the scan list, turns a scan result into the SAFE or DANGEROUS state and ends an update.
 * Messages 4097 and 4098 read their values from the message's data Bundle.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.elraria.nmarket.activity.TrendActivity;

import java.util.Set;

public final class TrendHandler extends Handler
{

  final TrendActivity activity;

  public TrendHandler(TrendActivity trendActivity)
  {
    super();
    activity = trendActivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
      case 3:
      {
        // Each message 3 adds exactly one second and redraws, so the counter is only as accurate
        // as the spacing of those messages.
        int nextSeconds = 1 + TrendActivity.getElapsedSeconds(activity);
        TrendActivity.setElapsedSeconds(activity, nextSeconds);
        int elapsedSeconds = TrendActivity.getElapsedSeconds(activity);
        TrendActivity.showElapsedTime(activity, elapsedSeconds);
        break;
      }
      case 4:
      {
        int currentIndex = TrendActivity.getCurrentIndex(activity);
        int resultCount = TrendActivity.getScanResults(activity).size();
        // The index stops at the last result. With 3 results it moves through 0, 1 and 2, and
        // later messages are ignored.
        if (currentIndex < resultCount - 1)
        {
          int nextIndex = 1 + TrendActivity.getCurrentIndex(activity);
          TrendActivity.setCurrentIndex(activity, nextIndex);
          TrendActivity.selectCurrentApp(activity);
        }
        break;
      }
      case 4097:
      {
        int malwareCount = message.getData().getInt("malwareNumber");
        // A count of 0 or less means SAFE. Otherwise the count is stored and both maps are
        // refreshed. Each flagged package that loads is added to the virus list before DANGEROUS
        // applies.
        if (malwareCount > 0)
        {
          TrendActivity.setVirusCount(activity, malwareCount);
          activity.scanResultMap = activity.getScanResultMap();
          activity.overallResultMap = activity.getThreatMap();
          if (activity.scanResultMap != null)
          {
            for (String packageName : (Set<String>)activity.scanResultMap.keySet())
            {
              MalwareEntry malwareEntry = TrendActivity.loadPackageItem(activity, packageName);
              if (malwareEntry != null)
                TrendActivity.getVirusList(activity).add(malwareEntry);
            }
          }
          TrendActivity.applyState(activity, TrendAction.DANGEROUS.ordinal());
          break;
        }
        TrendActivity.applyState(activity, TrendAction.SAFE.ordinal());
        break;
      }
      case 4098:
      {
        int status = message.getData().getInt("status");
        // The updating flag is cleared before the status is described, so a later update press
        // pauses the scan again.
        TrendActivity.setUpdating(activity, false);
        activity.describeUpdateResult(status);
        break;
      }
      default:
        break;
    }
  }
}
