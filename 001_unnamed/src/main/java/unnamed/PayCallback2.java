package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.teltenor.pay.aidl.INduoPayCallback;
import com.teltenor.pay.aidl.NduoPayVo;
import com.elraria.nmarket.activity.ElrariaLogonActivity;

public final class PayCallback2 extends INduoPayCallback.Stub
{

  final ElrariaLogonActivity activity;

  public PayCallback2(ElrariaLogonActivity nduoalogonactivity)
  {
    super();
    activity = nduoalogonactivity;
  }

  @Override
  public final void onCallback(NduoPayVo nduopayvo)
  {
    Handler handler = new Handler(Looper.getMainLooper());
    PayCallbackRunnable2 paycallbackrunnable2 = new PayCallbackRunnable2(this, nduopayvo);
    handler.post(paycallbackrunnable2);
  }
}
