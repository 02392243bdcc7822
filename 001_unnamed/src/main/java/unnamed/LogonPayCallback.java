package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.teltenor.pay.aidl.INduoPayCallback;
import com.teltenor.pay.aidl.NduoPayVo;
import com.elraria.nmarket.activity.ElrariaLogonActivity;

public final class LogonPayCallback extends INduoPayCallback.Stub
{

  final ElrariaLogonActivity activity;

  public LogonPayCallback(ElrariaLogonActivity nduoalogonactivity)
  {
    super();
    activity = nduoalogonactivity;
  }

  @Override
  public final void onCallback(NduoPayVo nduopayvo)
  {
    Handler handler = new Handler(Looper.getMainLooper());
    LogonPayResultRunnable paycallbackrunnable2 = new LogonPayResultRunnable(this, nduopayvo);
    handler.post(paycallbackrunnable2);
  }
}
