/*
 * Click listener that opens the market app's account home screen from NbNotEnoughActivity, passing
 * along the userToken from the payment parameters when one exists.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.teltenor.pay.activity.payment.NbNotEnoughActivity;

public final class NbNotEnoughAccountListener implements View.OnClickListener {
    final NbNotEnoughActivity activity;

    public NbNotEnoughAccountListener(NbNotEnoughActivity nbNotEnoughActivity) {
        this.activity = nbNotEnoughActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.elraria.nmarket", "com.elraria.nmarket.activity.AccountHomeActivity"));
        // The pay info, its params map or the token may each be missing; in any of these cases the
        // intent is sent without a userToken extra.
        if (!(this.activity.payVo == null || this.activity.payVo.params == null)) {
            String str = (String) this.activity.payVo.params.get("userToken");
            if (str != null) {
                intent.putExtra("userToken", str);
            }
        }
        this.activity.startActivity(intent);
    }
}
