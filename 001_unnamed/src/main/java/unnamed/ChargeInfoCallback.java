/*
 * Takes the promotion info loaded for the charge screen and lays out the preset amount radios from
 * it. Rows of radios appear as the preset count passes 0, 3 and 6. Each radio below the count gets
 * its amount plus the yuan label and the shared click listener, and the other radios are hidden. A
 * failure or a null result shows the connection error string, and every path hides the progress
 * indicator.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.pay.ChargeForNBActivity;

public final class ChargeInfoCallback implements ApiResultCallback {
  final ChargeForNBActivity activity;
  
  public ChargeInfoCallback(ChargeForNBActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onFailure(int errorCode, String errorMsg) {
    ChargeForNBActivity.showErrorRes(this.activity, R.string.nduo_connect_server_error);
    this.activity.showProgress(false);
  }
  
  @Override
  public final void onSuccess(Object result) {
    PromotionInfo promotionInfo = (PromotionInfo) result;
    if (promotionInfo != null) {
      TextView descView = (TextView) this.activity.findViewById(R.id.charge_desc);
      if (descView != null) {
        descView.setText(promotionInfo.promotionText);
      }
      ChargeForNBActivity.setPresetAmounts(this.activity, promotionInfo.amounts);
      int visiblePresetCount = ChargeForNBActivity.getPresetAmounts(this.activity).length;
      // Example: five amounts show rows 1 and 2, since 5 > 0 and 5 > 3, but not row 3. Radios 0 to
      // 4 are filled and the rest are hidden.
      if (visiblePresetCount > 0) {
        activity.findViewById(R.id.radio_raw_1).setVisibility(View.VISIBLE);
        if (visiblePresetCount > 3) {
          activity.findViewById(R.id.radio_raw_2).setVisibility(View.VISIBLE);
          if (visiblePresetCount > 6) {
            activity.findViewById(R.id.radio_raw_3).setVisibility(View.VISIBLE);
          }
        }
      }
      for (int i = 0; i < ChargeForNBActivity.getRadioIds(this.activity).length; i++) {
        int radioId = ChargeForNBActivity.getRadioIds(this.activity)[i];
        RadioButton radio = (RadioButton) activity.findViewById(radioId);
        if (radio != null) {
          if (i < visiblePresetCount) {
            radio.setVisibility(View.VISIBLE);
            // Only the radio at the stored checked index starts checked; if that index is at or
            // past the count, none is checked.
            radio.setChecked(i == ChargeForNBActivity.getCheckedIndex(this.activity));
            radio.setText(new StringBuilder(String.valueOf(ChargeForNBActivity.getPresetAmounts(this.activity)[i])).append(ChargeForNBActivity.getYuanLabel(this.activity)).toString());
            radio.setOnClickListener(ChargeForNBActivity.getRadioClickListener(this.activity));
          } else {
            radio.setVisibility(View.GONE);
          }
        }
      }
    } else {
      ChargeForNBActivity.showErrorRes(this.activity, R.string.nduo_connect_server_error);
    }
    this.activity.showProgress(false);
  }
}
