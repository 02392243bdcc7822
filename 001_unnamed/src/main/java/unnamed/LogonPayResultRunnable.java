package unnamed;

import com.teltenor.pay.aidl.NduoPayVo;
import com.elraria.nmarket.activity.ElrariaLogonActivity;

final class LogonPayResultRunnable
  implements Runnable
{

  final LogonPayCallback owner;
  private final NduoPayVo payVo;

  LogonPayResultRunnable(LogonPayCallback paycallback2, NduoPayVo nduopayvo)
  {
    owner = paycallback2;
    payVo = nduopayvo;
  }

  @Override
  public final void run()
  {
    UserSessionHelper.showToastCentered(ElrariaLogonActivity.getContext(owner.activity), payVo.message);
    AppLogger.logDebug("ElrariaLogonActivity", "fetch pwd success.");
    if (payVo.success && payVo.params != null)
    {
      String s = (String)payVo.params.get("username");
      String s1 = (String)payVo.params.get("password");
      ElrariaLogonActivity.setOpenAccountHome(owner.activity);
      ElrariaLogonActivity.logon(owner.activity, 0, s, s1);
    }
  }
}
