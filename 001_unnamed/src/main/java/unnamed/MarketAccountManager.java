package unnamed;

import android.text.TextUtils;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.config.Account;
import com.elraria.nmarket.entity.ThirdAccount;

import java.util.List;

/**
 * 帐号管理类
 *
 */
public final class MarketAccountManager {

    @SuppressWarnings("unchecked")
    public static int refreshSession() {
        int status = -1;
        synchronized (UserSession.getInstance().getLock()) {
            int tokenStatus = ensureAuthToken();
            if (tokenStatus != -1) {
                MutablePair<Integer, SavedAccount> pair = UserSessionHelper
                        .autoLogin(ElrariaMarketApp.getInstance(),
                        UserSession.getInstance().cookie, null);
                status = handleLoginResult(pair);
            }
        }
        return status;
    }

    public static int loginWithAccount(String account) {
        int status = -1;
        synchronized (UserSession.getInstance().getLock()) {
            int tokenStatus = ensureAuthToken();
            if (tokenStatus != -1) {
                MutablePair<Integer, SavedAccount> pair = UserSessionHelper
                        .autoLogin(ElrariaMarketApp.getInstance(),
                        UserSession.getInstance().cookie, account);
                status = handleLoginResult(pair);
            }
        }
        return status;
    }

    static int handleLoginResult(MutablePair<Integer, SavedAccount> pair) {
        int status;
        if (pair != null) {
            if (pair.first == 0) {
                saveAccountFromResult(pair.second);
                syncThirdAccounts();
                ElrariaMarketApp.getInstance().notifyListeners(0);
            }
            status = pair.first;
        } else {
            status = -1;
        }
        return status;
    }

    @SuppressWarnings("unchecked")
    public static void syncThirdAccounts() {
        UserExtraInfoProtocol protocol = new UserExtraInfoProtocol();
        MutablePair<Integer, UserProfile> response = (MutablePair<Integer, UserProfile>) protocol.request(null, null);
        if (response != null && response.second != null) {
            if (response.first == 200) {
                ElrariaMarketApp.getInstance().setUpdateInfo(response.second);
                UserProfile userProfile = response.second;
                List<ThirdAccount> accounts = userProfile.accounts;
                for (ThirdAccount account : accounts) {
                    // 构建响应的分享对象
                    ShareProvider s = new ShareProvider();
                    s.type = account.type;
                    s.subtitle = account.oauthToken;
                    s.url = account.oauthTokenSecret;
                    s.summary = account.account;
                    s.name = account.nickName;

                    //更新帐号信息
                    ShareRegistry reg = ShareRegistry.getInstance(ElrariaMarketApp
                            .getInstance());
                    List<ShareProvider> shares = reg.getShares();
                    for (ShareProvider share : shares) {
                        if (s.type == share.type) {
                            share.summary = s.summary;
                            share.subtitle = s.subtitle;
                            share.url = s.url;
                            share.name = s.name;
                            share.enabled = true;
                            if (s.description != null) share.description = s.description;
                            if (s.tag != null) share.tag = s.tag;
                            break;
                        }
                    }
                    switch (s.type) {
                        case 1:
                            WeiboApi.getInstance().setAccessToken(new OAuthToken(s.subtitle, s.url));
                            break;
                        case 2:
                            QqShareProvider q = QqShareProvider.getInstance(ElrariaMarketApp
                                    .getInstance());
                            q.setToken(s.subtitle);
                            q.setTokenSecret(s.url);
                            break;
                    }
                }
            }
        }
    }

    public static void saveAccount(Account acc) {
        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        app.setAccount(acc);
        if (!TextUtils.isEmpty(acc.token)) {
            UserSessionHelper.saveLocalAccount(acc.userId, app.getPackageName(), acc.username,
                    acc.password, acc.token);
        }
    }

    public static void saveAccountFromResult(SavedAccount account) {
        Account acc = new Account();
        acc.username = account.username;
        acc.userId = account.userId;
        acc.nickName = account.nickName;
        acc.token = account.token;
        ElrariaMarketApp.getInstance().setAccount(acc);
    }

    public static boolean hasAccountType(int type) {
        ShareRegistry shareReg = ShareRegistry
                .getInstance(ElrariaMarketApp.getInstance());
        List<ShareProvider> list = shareReg.getShares();
        ShareProvider found = null;
        for (ShareProvider item : list) {
            if (type == item.type) {
                found = item;
                break;
            }
        }
        return found != null && found.enabled && ElrariaMarketApp.getInstance().isLoggedIn();
    }

    public static int ensureAuthToken() {
        synchronized (UserSession.getInstance().getLock()) {
            if (!UserSession.getInstance().isCookieValid()) {
                ConnectProtocol protocol = new ConnectProtocol();
                MutablePair<Integer, String> pair = (MutablePair<Integer, String>) protocol.sendRequest(null);
                protocol.closeCommunicator();
                if (pair.first == 200 && !TextUtils.isEmpty(pair.second)) {
                    UserSession.getInstance().cookie = pair.second;
                    UserSession.getInstance().lastLoginTime = System
                            .currentTimeMillis();
                    return 1;
                } else {
                    // 绑定token失败，返回-1
                     return -1;
                }
            }

        }
        return 0;
    }
}
