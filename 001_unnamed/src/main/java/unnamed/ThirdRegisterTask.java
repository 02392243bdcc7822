package unnamed;

import com.elraria.nmarket.config.Account;
import com.elraria.nmarket.entity.ThirdAccount;

/**
 * Background task that registers the third-party account with the entered text and a freshly
 * generated password.
 */
final class ThirdRegisterTask implements Runnable {

    final ThirdAccountRegisterFragment fragment;

    private final String inputText;

    ThirdRegisterTask(final ThirdAccountRegisterFragment fragment, final String inputText) {
        this.fragment = fragment;
        this.inputText = inputText;
    }

    @Override
    public final void run() {
        ThirdAccount account = fragment.account;
        ThirdRegisterProtocol protocol = new ThirdRegisterProtocol();

        String password = UserSessionHelper.generateRandomId();
        MutablePair response = (MutablePair) protocol.request(account.type,
                account.oauthToken, account.oauthTokenSecret,
                account.uid, account.account, account.nickName, account.iconUrl,
                inputText, password);


        // Only on 200 is the returned Account stored, with the generated password and the
        // third-party type, and logon started.
        if (((Integer) response.first).intValue() == 200) { ////注册成功
            Account registeredAccount = (Account)response.second;
            registeredAccount.password = password;
            registeredAccount.type = fragment.account.type;
            if (registeredAccount.type == ThirdAccount.TYPE_WEIBO_SINA) registeredAccount.platform = "cn.sina";
            MarketAccountManager.saveAccount(registeredAccount);
            AccountLogonHelper.refreshAccount(fragment.activity);
        }

        // Status and payload are posted back either way, so the handler always dismisses the wait
        // dialog.
        fragment.perfectInfoHandler.obtainMessage(1,
                ((Integer) response.first).intValue(), 0, response.second).sendToTarget();
    }
}
