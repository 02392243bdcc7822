/*
 * Handles a tap on a saved-account row. Choosing the account that is already signed in just closes
 * the picker. Any other account is logged on with its stored username and password, and a null
 * entry opens the logon form.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.elraria.nmarket.activity.pay.user.ElrariaSelectLoginUserActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;

public final class LoginUserItemClickListener implements AdapterView.OnItemClickListener {
  final ElrariaSelectLoginUserActivity activity;
  
  public LoginUserItemClickListener(ElrariaSelectLoginUserActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    // The position indexes the same list that was given to the adapter.
    SavedAccount account = ((SavedAccount) ElrariaSelectLoginUserActivity.getLoginUsers(this.activity).get(position));
    if (account != null) {
      if (account.userId == ElrariaMarketApp.getInstance().getAccountId()) {
        this.activity.finish();
      } else {
        ElrariaSelectLoginUserActivity.logonWithPassword(this.activity, account.username, account.password);
      }
    } else {
      ElrariaSelectLoginUserActivity.showLogonForm(this.activity);
    }
  }
  
}
