/*
 * Handles the trend screen's buttons for cancel, quick scan, full scan and signature update. The
 * scan buttons start a scan of type 0 or 1 and switch the screen state. The update button checks
 * the service and the network first.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.TrendActivity;
import com.trendmicro.mobilelab.antimalware.service.AntimalwareService;

public final class TrendClickListener
  implements View.OnClickListener
{

  final TrendActivity activity;

  public TrendClickListener(TrendActivity trendactivity)
  {
    activity = trendactivity;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
      case R.id.btn_cancel:
        // Messages 3 and 4 drive the elapsed-time counter and the app-by-app stepping in
        // TrendHandler. Removing them stops both before the cancel runs.
        activity.uiHandler.removeMessages(3);
        activity.uiHandler.removeMessages(4);
        TrendActivity.onCancelButtonClick(activity);
        break;
      case R.id.btn_quick:
        activity.startScan(0);
        TrendActivity.applyState(activity, TrendAction.QUICKSCAN.ordinal());
        break;
      case R.id.btn_overall:
        activity.startScan(1);
        TrendActivity.applyState(activity, TrendAction.FULLSCAN.ordinal());
        break;
      case R.id.btn_virus_update:
        if (TrendActivity.getAntimalwareService(activity) != null)
        {
          TrendActivity.getAntimalwareService(activity);
          if (!AntimalwareService.isUpdating())
          {
            ConnectivityManager connectivitymanager = (ConnectivityManager)TrendActivity.getHostActivity(activity).getSystemService("connectivity");
            NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isConnected())
            {
              // The updating flag keeps repeated update presses from pausing the scan twice. The
              // UPDATE state is still applied on every press.
              if (!TrendActivity.isUpdating(activity))
              {
                TrendActivity.setUpdating(activity, true);
                activity.pauseScan();
              }
              TrendActivity.applyState(activity, TrendAction.UPDATE.ordinal());
              break;
            }
            // Without an active connection only a toast is shown, and no state changes.
            Toast.makeText(TrendActivity.getHostActivity(activity), R.string.net_error_not_update, Toast.LENGTH_SHORT).show();
            break;
          }
        }
        // Reached when no service is bound or an update is already running. show(0) displays the
        // status view instead.
        TrendActivity.getStatusReporter(activity).show(0);
        break;
      default:
        break;
    }
  }
}
