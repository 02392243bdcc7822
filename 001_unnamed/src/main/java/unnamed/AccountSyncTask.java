package unnamed;

import com.elraria.nmarket.activity.ElrariaMarketActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.config.Account;

/**
 * Run when the main screen opens with a user logged on: reads the user's profile and bound
 * accounts again, unless another account has logged on meanwhile.
 */
public final class AccountSyncTask implements Runnable {
    final ElrariaMarketActivity activity;
    private final Account account;

    public AccountSyncTask(ElrariaMarketActivity activity, Account account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final void run() {
        if (ElrariaMarketApp.getInstance().getAccount() == account) {
            AccountLogonHelper.refreshAccount(activity);
        }
    }
}
