/*
 * Opens the stored mail link in the in-app WebActivity, titled with the go-to-email string. When
 * no mail address is stored (null or empty), it sends an external VIEW intent for a fixed web
 * address instead.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.WebActivity;
import com.elraria.nmarket.activity.pay.Zqb2NbActivity;

public final class EmailLinkClickListener implements View.OnClickListener {
  final Zqb2NbActivity activity;
  
  public EmailLinkClickListener(Zqb2NbActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view) {
    if(TextUtils.isEmpty(Zqb2NbActivity.getMail(this.activity))) {
      activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.baidu.com/")));
    }
    else {
      WebActivity.start(this.activity, Zqb2NbActivity.getMail(this.activity), this.activity.getString(R.string.goto_email_title), -1);
    }
  }
}
