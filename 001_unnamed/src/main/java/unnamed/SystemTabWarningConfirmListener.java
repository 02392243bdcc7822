package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.elraria.nmarket.activity.UninstallActivity;

public final class SystemTabWarningConfirmListener
  implements android.content.DialogInterface.OnClickListener
{

  final UninstallActivity activity;
  private final CheckBox checkBox;

  public SystemTabWarningConfirmListener(UninstallActivity uninstallactivity, CheckBox checkbox)
  {
    activity = uninstallactivity;
    checkBox = checkbox;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    boolean flag = checkBox.isChecked();
    if (flag)
    {
      StatusMonitor appmanager = UninstallActivity.getAppManager(activity);
      appmanager.enable("non_presentment");
    }
    dialoginterface.cancel();
  }
}
