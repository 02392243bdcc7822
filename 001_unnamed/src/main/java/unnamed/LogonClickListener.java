/*
 * Routes clicks on the logon screen by view id to password recovery, account logon, registration,
 * two third-party sign-in buttons and logout. Each branch either starts another activity or calls
 * static helpers on the activity, and unknown ids do nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.ElrariaLogonActivity;
import com.elraria.nmarket.activity.RegisterActivity;
import com.elraria.nmarket.activity.WebViewActivity;
import com.elraria.nmarket.activity.pay.user.ElrariaForgetPwdActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.config.Account;

public final class LogonClickListener implements View.OnClickListener
{

  final ElrariaLogonActivity activity;

  public LogonClickListener(ElrariaLogonActivity logonActivity)
  {
    activity = logonActivity;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
      case R.id.forget_pwd:
      {
        Intent forgetPwdIntent = new Intent(ElrariaLogonActivity.getContext(activity), ElrariaForgetPwdActivity.class);
        // The typed user name is forwarded only when the input view exists. It is trimmed here but
        // not in the logon branch.
        if (ElrariaLogonActivity.getUserInput(activity) != null)
        {
          String username = ElrariaLogonActivity.getUserInput(activity).getText().toString().trim();
          forgetPwdIntent.putExtra("username", username);
        }
        // The pay callback is handed over as the value that registerCallback returns, stored in
        // the extra under a fixed key.
        forgetPwdIntent.putExtra("nduopay_callback_key", UserSessionHelper.registerCallback(activity.payCallback));
        activity.startActivity(forgetPwdIntent);
        break;
      }
      case R.id.btn_logon:
      {
        String username = ElrariaLogonActivity.getUserInput(activity).getText().toString();
        String password = ElrariaLogonActivity.getPwdInput(activity).getText().toString();
        // Logon with type 0 runs only when validateInput accepts both fields, and the keyboard is
        // hidden first.
        if (activity.validateInput(username, password))
        {
          ElrariaLogonActivity.hideKeyboard(activity);
          ElrariaLogonActivity.logon(activity, 0, username, password);
        }
        break;
      }
      case R.id.btn_register:
        RegisterActivity.startForResult(activity, 1, 102);
        break;
      case R.id.logon_sina_button:
      {
        Intent sinaIntent = new Intent(ElrariaLogonActivity.getContext(activity), WebViewActivity.class);
        sinaIntent.putExtra("PARAM_ACCOUNT_TYPE", "PARAM_ACCOUNT_TYPE_SINA");
        // Request code 100 identifies this web sign-in when its result comes back to the logon
        // activity.
        activity.startActivityForResult(sinaIntent, 100);
        break;
      }
      case R.id.logon_tencent_button:
        // Type 5 with null credentials starts the other third-party logon, which uses no typed
        // fields.
        ElrariaLogonActivity.logon(activity, 5, null, null);
        break;
      case R.id.logon_logoned_logout_viewgroup:
        ((ElrariaMarketApp)activity.getApplication()).setAccount((Account)null);
        break;
      default:
        break;
    }
  }
}
