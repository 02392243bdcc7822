/*
 * Connects the antimalware service to the trend screen when it binds and drops it when it
 * disconnects. On connect the service is stored on the activity, initialized with the library
 * path, given the UI handler, reset and given a ScanCallback. The update button is then refreshed
 * through a posted runnable.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.elraria.nmarket.activity.TrendActivity;
import com.trendmicro.mobilelab.antimalware.service.AntimalwareService;
import com.trendmicro.mobilelab.antimalware.service.ScanServiceBinder;

public final class TrendServiceConnection
  implements ServiceConnection
{

  final TrendActivity activity;

  public TrendServiceConnection(TrendActivity trendactivity)
  {
    activity = trendactivity;
  }

  @Override
  public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
  {
    AntimalwareService antimalwareservice = ((ScanServiceBinder)ibinder).getService();
    TrendActivity.setAntimalwareService(activity, antimalwareservice);
    // The service must be stored on the activity first, because this call and the following ones
    // fetch it back through the getter.
    TrendActivity.getAntimalwareService(activity).init(TrendActivity.getLibraryPath(activity));
    VolleyLog.logDebug("mConnection mBoundService.init() success");
    TrendActivity.getAntimalwareService(activity).setHandler(activity.uiHandler);
    TrendActivity.getAntimalwareService(activity);
    AntimalwareService.reset();
    ScanCallback scancallback = new ScanCallback(activity);
    TrendActivity.getAntimalwareService(activity).setScanListener(scancallback);
    activity.uiHandler.post(new ServiceBindRunnable(this));
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentname)
  {
    AntimalwareService antimalwareservice = TrendActivity.getAntimalwareService(activity);
    Handler handler = activity.uiHandler;
    // The service is released and then set to null, so later null checks treat it as unbound.
    antimalwareservice.release();
    TrendActivity.setAntimalwareService(activity, null);
  }
}
