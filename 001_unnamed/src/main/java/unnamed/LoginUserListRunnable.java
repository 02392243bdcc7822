/*
 * Runs on the UI thread once the accounts have loaded. With two or more saved accounts it wires
 * the item click listener and fills the user list. Otherwise it opens the logon form and finishes
 * the picker.
 */
package unnamed;

import android.widget.ListView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.pay.user.ElrariaSelectLoginUserActivity;

public final class LoginUserListRunnable implements Runnable {
  final ElrariaSelectLoginUserActivity activity;
  
  public LoginUserListRunnable(ElrariaSelectLoginUserActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void run() {
    // One saved account is treated like none, so a single user goes straight to the form.
    if (ElrariaSelectLoginUserActivity.getLoginUsers(activity) != null && ElrariaSelectLoginUserActivity.getLoginUsers(this.activity).size() > 1) {
      ListView listView = (ListView) this.activity.findViewById(R.id.user_list);
      listView.setOnItemClickListener(this.activity.itemClickListener);
      listView.setAdapter(new LoginUserAdapter(this.activity, ElrariaSelectLoginUserActivity.getLoginUsers(this.activity), new String[0], new int[0]));
    } else {
      ElrariaSelectLoginUserActivity.showLogonForm(this.activity);
      this.activity.finish();
    }
  }
}
