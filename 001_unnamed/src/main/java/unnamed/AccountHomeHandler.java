/*
 * Shows the outcomes of background social binding and password reset on the fragment's behalf, and
 * drops messages once the fragment is no longer added. Message what 1 is a bind result and what 2
 * a reset result. arg1 200 means success, and obj carries a string.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.ElrariaLogonActivity;
import com.elraria.nmarket.activity.pay.user.ElrariaSelectLoginUserActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.config.Account;

import java.util.ArrayList;

final class AccountHomeHandler extends Handler {

    final AccountHomeFragment fragment;

    AccountHomeHandler(AccountHomeFragment accountHomeFragment) {
        fragment = accountHomeFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        // A fragment that is not added has no usable activity or fragment manager, so the message
        // is dropped; otherwise the wait dialog is dismissed before either branch.
        if (fragment.isAdded()) {
            DensityUtil.dismissWaitDialog(fragment.getFragmentManager());
            if (message.what == 1) {
                String result = (String) message.obj;
                // On success the local success text replaces obj and the bind buttons refresh;
                // otherwise obj is shown as is.
                if (message.arg1 == 200) {
                    result = fragment.getString(R.string.bind_success);
                    fragment.refreshBindButtons();
                }
                Toast.makeText(fragment.hostActivity, result, Toast.LENGTH_LONG).show();
            } else if (message.what == 2) {
                PasswordResetDialog dialog;
                String msg = (String) message.obj;
                // The dialog was shown by AccountHomeClickListener under this tag and may already
                // be gone, hence the null checks below.
                dialog = (PasswordResetDialog) fragment.getChildFragmentManager().findFragmentByTag("resetPassword");
                if (message.arg1 == 200) {
                    Account account = ElrariaMarketApp.getInstance().getAccount();
                    // After a successful reset the account is saved locally with obj as one of its
                    // values. The user then signs in again: the picker (306) with more than one
                    // saved account, else logon (311).
                    UserSessionHelper.saveLocalAccount(account.userId, fragment.hostActivity.getPackageName(),
                            account.username, msg, fragment.userInfo.countA + "");
                    ArrayList<String> registData = UserSessionHelper.loadAccountsForPackage(null);
                    if(null!=registData&&registData.size()>1){
                        Intent intent = new Intent(fragment.hostActivity, ElrariaSelectLoginUserActivity.class);
                        fragment.startActivityForResult(intent, 306);
                    }else {
                        Intent intent = new Intent(fragment.getActivity(), ElrariaLogonActivity.class);
                        fragment.startActivityForResult(intent, 311);
                    }
                    // pausedA true makes the exit button skip the reset dialog next time and go
                    // straight to account switching.
                    fragment.userInfo.pausedA = true;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(fragment.hostActivity, R.string.update_pwd_success, Toast.LENGTH_LONG).show();
                } else if (dialog != null) {
                    dialog.showError(msg);
                }
            }
        }
    }
}
