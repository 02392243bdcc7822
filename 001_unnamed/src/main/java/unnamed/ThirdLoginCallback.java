/*
 * Drives a two-step QQ login. The first onResult call only asks TencentLoginHelper for the user's
 * profile, passing this same callback. The second call builds a ThirdAccount from that profile and
 * hands it to AccountHomeFragment.bindThirdAccount.
 */
package unnamed;

import android.content.Context;

import com.elraria.nmarket.entity.ThirdAccount;

final class ThirdLoginCallback
      implements UserInfoCallback
{
  private int step;
  final AccountHomeFragment owner;
  private Context context;

  public ThirdLoginCallback(AccountHomeFragment accountHomeFragment, Context context)
  {
    owner = accountHomeFragment;
    this.step = 1;
    this.context = context;
  }

  @Override
  public final void onResult(int status, UserInfo userInfo)
  {
    // The status of the first call is ignored. step then stays at 2, so any later call is handled
    // as a profile result.
    if (this.step == 1)
    {
      this.step = 2;
      TencentLoginHelper.requestUserInfoIfValid(this.context, this);
    }
    else if (this.step == 2)
    {
      // A non-zero status is logged and the login stops without binding.
      if (status != 0)
      {
        AppLogger.logDebug("AccountHomeFragment", "user info request returned status " + status);
        return;
      }
      AppLogger.logDebug("AccountHomeFragment", userInfo.toString());
      ThirdAccount thirdAccount = new ThirdAccount();
      QqAuthHelper qqAuthHelper = QqAuthHelper.create("YOUR_QQ_APP_ID", this.context);
      // The nickname doubles as the account name, and the uid is the openId from the stored token.
      thirdAccount.nickName = userInfo.userName;
      thirdAccount.account = thirdAccount.nickName;
      thirdAccount.iconUrl = userInfo.userIconUrl;
      thirdAccount.uid = qqAuthHelper.getToken().openId;
      thirdAccount.type = 5;
      this.owner.bindThirdAccount(thirdAccount);
    }
  }
}
