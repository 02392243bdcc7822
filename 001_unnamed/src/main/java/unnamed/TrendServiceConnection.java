package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.elraria.nmarket.activity.TrendActivity;
import com.trendmicro.mobilelab.antimalware.service.AntimalwareService;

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
    TrendActivity.getAntimalwareService(activity).a_7(TrendActivity.getLibraryPath(activity));
    DebugLog.logDebug("mConnection mBoundService.init() success");
    TrendActivity.getAntimalwareService(activity).a(activity.uiHandler);
    TrendActivity.getAntimalwareService(activity);
    AntimalwareService.b_3();
    ScanCallback scancallback = new ScanCallback(activity);
    TrendActivity.getAntimalwareService(activity).a(scancallback);
    activity.uiHandler.post(new ServiceBindRunnable(this));
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentname)
  {
    AntimalwareService antimalwareservice = TrendActivity.getAntimalwareService(activity);
    Handler handler = activity.uiHandler;
    antimalwareservice.c_2();
    TrendActivity.setAntimalwareService(activity, null);
  }
}
