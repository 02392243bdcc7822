package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.ThirdAccount;

import java.util.ArrayList;

final class AccountBindTask implements Runnable
{
    final AccountHomeFragment owner;
    private final ThirdAccount account;

    AccountBindTask( AccountHomeFragment accounthomefragment, ThirdAccount thirdaccount )
    {
        owner = accounthomefragment;
        account = thirdaccount;
    }

    @Override
    public final void run()
    {
        // Only a 200 response adds the account to the cached profile. The fragment gets message 1
        // for every outcome.
        MutablePair apiresponse = (MutablePair)( new ThirdBindProtocol() ).request( account.type, account.oauthToken, account.oauthTokenSecret, account.uid, account.account, account.nickName );
        if( ( (Integer)apiresponse.first ).intValue() == 200 )
        {
            UserProfile userprofile = ElrariaMarketApp.getInstance().getUpdateInfo();
            ThirdAccount thirdaccount = account;
            // The profile may have no account list yet, so the list is created on the first bind.
            if( userprofile.accounts == null )
                userprofile.accounts = new ArrayList();
            userprofile.accounts.add( thirdaccount );
        }
        // arg1 carries the response code and obj carries the response data.
        owner.messageHandler.obtainMessage( 1, ( (Integer)apiresponse.first ).intValue(), 0, apiresponse.second ).sendToTarget();
    }
}
