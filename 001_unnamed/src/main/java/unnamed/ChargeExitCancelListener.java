package unnamed;

import android.content.DialogInterface;

import com.elraria.nmarket.activity.pay.ChargeForNBActivity;

public final class ChargeExitCancelListener implements DialogInterface.OnClickListener {
  final ChargeForNBActivity activity;
  
  public ChargeExitCancelListener(ChargeForNBActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
