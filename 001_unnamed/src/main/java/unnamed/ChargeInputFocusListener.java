/*
 * When a watched view gains focus, its id becomes the checked amount choice; losing focus changes
 * nothing.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.activity.pay.ChargeForNBActivity;

public final class ChargeInputFocusListener implements View.OnFocusChangeListener {
  final ChargeForNBActivity activity;
  
  public ChargeInputFocusListener(ChargeForNBActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    if(hasFocus) {
      ChargeForNBActivity.setCheckedRadio(this.activity, view.getId());
    }
  }
}
