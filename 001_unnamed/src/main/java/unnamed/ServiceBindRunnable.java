/*
 * Posted after the antimalware service binds. It refreshes the activity's update button on the UI
 * handler.
 */
package unnamed;

import com.elraria.nmarket.activity.TrendActivity;

final class ServiceBindRunnable
  implements Runnable
{

  final TrendServiceConnection connection;

  ServiceBindRunnable(TrendServiceConnection trendserviceconnection)
  {
    connection = trendserviceconnection;
  }

  @Override
  public final void run()
  {
    TrendActivity.refreshUpdateButton(connection.activity);
  }
}
