package unnamed;

import android.os.Handler;
import android.os.Message;

import com.elraria.nmarket.activity.TrendActivity;

import java.util.Set;

public final class TrendHandler extends Handler
{

  final TrendActivity activity;

  public TrendHandler(TrendActivity trendactivity)
  {
    super();
    activity = trendactivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
      case 3:
      {
        int i = 1 + TrendActivity.getElapsedSeconds(activity);
        TrendActivity.setElapsedSeconds(activity, i);
        int j = TrendActivity.getElapsedSeconds(activity);
        TrendActivity.showElapsedTime(activity, j);
        break;
      }
      case 4:
      {
        int k = TrendActivity.getCurrentIndex(activity);
        int l = TrendActivity.getScanResults(activity).size();
        if (k < l - 1)
        {
          int i1 = 1 + TrendActivity.getCurrentIndex(activity);
          TrendActivity.setCurrentIndex(activity, i1);
          TrendActivity.selectCurrentApp(activity);
        }
        break;
      }
      case 4097:
      {
        int j1 = message.getData().getInt("malwareNumber");
        if (j1 > 0)
        {
          TrendActivity.setVirusCount(activity, j1);
          activity.scanResultMap = activity.getScanResultMap();
          activity.overallResultMap = activity.getThreatMap();
          if (activity.scanResultMap != null)
          {
            for (String s : (Set<String>)activity.scanResultMap.keySet())
            {
              MalwareEntry applistitem = TrendActivity.loadPackageItem(activity, s);
              if (applistitem != null)
                TrendActivity.getVirusList(activity).add(applistitem);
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
        int k1 = message.getData().getInt("status");
        TrendActivity.setUpdating(activity, false);
        activity.describeUpdateResult(k1);
        break;
      }
      default:
        break;
    }
  }
}
