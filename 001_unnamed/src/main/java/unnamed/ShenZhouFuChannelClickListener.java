/*
 * Makes the radio buttons listed by ShenZhouFuActivity.getRadioIds act as one group by hand. The
 * button whose id matches the clicked view is checked and every other found button is cleared.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;

import com.teltenor.pay.activity.payment.ShenZhouFuActivity;

public final class ShenZhouFuChannelClickListener implements View.OnClickListener {
    final ShenZhouFuActivity activity;

    public ShenZhouFuChannelClickListener(ShenZhouFuActivity shenZhouFuActivity) {
        activity = shenZhouFuActivity;
    }

    @Override
    public final void onClick(View view) {
        int clickId = view.getId();
        for (int i = 0; i < ShenZhouFuActivity.getRadioIds(activity).length; i++) {
            int curId = ShenZhouFuActivity.getRadioIds(activity)[i];
            RadioButton radioButton = (RadioButton) activity.findViewById(curId);
            // Ids with no matching view are skipped. If the clicked id is not in the list, every
            // found button ends up unchecked.
            if (radioButton != null) {
                if (curId == clickId) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
            }
        }
    }
}
