/*
 * Binds a third-party account on the server from a Runnable and reports the outcome to
 * AccountHomeFragment through its messageHandler.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.ThirdAccount;

import java.util.ArrayList;

final class AccountBindTask implements Runnable
{
    final AccountHomeFragment owner;
    private final ThirdAccount account;

    AccountBindTask( AccountHomeFragment accountHomeFragment, ThirdAccount thirdAccount )
    {
        owner = accountHomeFragment;
        account = thirdAccount;
    }

    @Override
    public final void run()
    {
        MutablePair response = (MutablePair)( new ThirdBindProtocol() ).request( account.type, account.oauthToken, account.oauthTokenSecret, account.uid, account.account, account.nickName );
        // On status 200 the account is appended to the app's cached profile, and the list is
        // created first when it is null.
        if( ( (Integer)response.first ).intValue() == 200 )
        {
            UserProfile profile = ElrariaMarketApp.getInstance().getUpdateInfo();
            ThirdAccount thirdAccount = account;
            if( profile.accounts == null )
                profile.accounts = new ArrayList();
            profile.accounts.add( thirdAccount );
        }
        // Posted whatever the status, with what 1, arg1 the status and obj the response body.
        owner.messageHandler.obtainMessage( 1, ( (Integer)response.first ).intValue(), 0, response.second ).sendToTarget();
    }
}
