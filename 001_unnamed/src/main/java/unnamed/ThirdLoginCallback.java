package unnamed;

import android.content.Context;

import com.elraria.nmarket.entity.ThirdAccount;

/**
 * This is a two-step callback. The first result requests user info and passes this same instance
 * back in; the second result builds and binds the account.
 */
final class ThirdLoginCallback
      implements UserInfoCallback
{
  private int step;
  final AccountHomeFragment owner;
  private Context context;

  public ThirdLoginCallback(AccountHomeFragment accountHomeFragment, Context paramContext)
  {
    owner = accountHomeFragment;
    this.step = 1;
    this.context = paramContext;
  }

  @Override
  public final void onResult(int paramInt, UserInfo paramUserInfo)
  {
    if (this.step == 1)
    {
      this.step = 2;
      // step moves to 2 before the request, so the next onResult call takes the binding branch.
      TencentLoginHelper.requestUserInfoIfValid(this.context, this);
    }
    else if (this.step == 2)
    {
      if (paramInt != 0)
      {
        AppLogger.logDebug("AccountHomeFragment", "user info request returned status " + paramInt);
        return;
      }
      AppLogger.logDebug("AccountHomeFragment", paramUserInfo.toString());
      ThirdAccount localThirdAccount = new ThirdAccount();
      QqAuthHelper localQqAuthHelper2 = QqAuthHelper.create("YOUR_QQ_APP_ID", this.context);
      localThirdAccount.nickName = paramUserInfo.userName;
      localThirdAccount.account = localThirdAccount.nickName;
      localThirdAccount.iconUrl = paramUserInfo.userIconUrl;
      // The uid comes from the QQ session's openId, not from the user info.
      localThirdAccount.uid = localQqAuthHelper2.getToken().openId;
      localThirdAccount.type = 5;
      this.owner.bindThirdAccount(localThirdAccount);
    }
  }
}
