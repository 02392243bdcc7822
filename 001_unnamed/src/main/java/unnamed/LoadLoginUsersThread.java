/*
 * Loads the saved accounts for this app's package on a background thread and stores them in the
 * activity. It then posts the activity's loadUsersTask to the UI thread to show them.
 */
package unnamed;

import com.elraria.nmarket.activity.pay.user.ElrariaSelectLoginUserActivity;

public final class LoadLoginUsersThread extends Thread {
  final ElrariaSelectLoginUserActivity activity;
  
  public LoadLoginUsersThread(ElrariaSelectLoginUserActivity activity) {
    super();
    this.activity = activity;
  }
  
  @Override
  public final void run() {
    ElrariaSelectLoginUserActivity.setLoginUsers(this.activity, UserSessionHelper.loadAccountsForPackage(this.activity.getPackageName()));
    this.activity.runOnUiThread(this.activity.loadUsersTask);
  }
}
