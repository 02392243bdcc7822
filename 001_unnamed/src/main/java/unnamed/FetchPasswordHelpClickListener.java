/*
 * Help link on FetchPasswordActivity. With no mail address stored it opens a fixed web page
 * through an ACTION_VIEW intent; otherwise it calls openGotoEmail.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.teltenor.pay.activity.user.FetchPasswordActivity;

public final class FetchPasswordHelpClickListener implements View.OnClickListener {
    final FetchPasswordActivity activity;

    public FetchPasswordHelpClickListener(FetchPasswordActivity fetchPasswordActivity) {
        activity = fetchPasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        // TextUtils.isEmpty treats both null and "" as no mail, so either case takes the browser
        // route.
        if (TextUtils.isEmpty(activity.mail)) {
            activity.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("http://www.baidu.com/")));
            return;
        }
        this.activity.openGotoEmail();
    }
}
