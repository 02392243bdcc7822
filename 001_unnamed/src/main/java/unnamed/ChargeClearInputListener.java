/*
 * Handles clicks on the charge amount choices. Picking anything other than the custom-amount field
 * clears that field, hides the keyboard and moves focus to the field's parent. The clicked id then
 * becomes the checked choice.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elraria.nmarket.activity.pay.ChargeForNBActivity;

public final class ChargeClearInputListener implements View.OnClickListener {
  final ChargeForNBActivity activity;
  
  public ChargeClearInputListener(ChargeForNBActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view) {
    int id = view.getId();
    // Clicking the field itself keeps its text and focus.
    if(id != ChargeForNBActivity.getOtherAmountInput(this.activity).getId()) {
      ChargeForNBActivity.getOtherAmountInput(this.activity).setText("");
      ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
      ((View)ChargeForNBActivity.getOtherAmountInput(this.activity).getParent()).requestFocus();
    }
    ChargeForNBActivity.setCheckedRadio(this.activity, id);
  }
}
