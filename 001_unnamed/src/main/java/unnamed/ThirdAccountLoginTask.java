/*
 * Performs one login attempt, leaving status at -1, 0 or 1. Type 0 logs in with the given username
 * and password once an auth token is available; any other type loads a saved third-party account
 * and sends it to the server through ThirdLoginProtocol. A 200 reply saves the returned Account;
 * any other reply sends the user on, through a Tencent user-info request handled by
 * ThirdAccountLoginCallback in mode 2 for type 5, or straight to registration otherwise.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.elraria.nmarket.activity.RegisterActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.config.Account;
import com.elraria.nmarket.entity.ThirdAccount;

/**
 * 根据相应参数进行第三方账号登录
 */
final class ThirdAccountLoginTask implements Runnable {
    /**
     * Stays -1 unless a login succeeds (0) or the server turns down a third-party account (1).
     */
    int status;
    private int accountType;
    private String username;
    private String password;
    private Context appContext;
    private Activity activity;
    private int requestCode;

    public ThirdAccountLoginTask(Activity activity, int accountType, String username,
            String password, int requestCode) {
        this.username = username;
        this.password = password;
        this.accountType = accountType;
        this.appContext = activity.getApplicationContext();
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        this.status = -1;
        ThirdAccount oAuthInfo = null;
        if (accountType == 0) { // 使用正常帐号登录

            String username = this.username;
            String pwd = this.password;
            int status = -1;
            // An auth-token result of -1 skips the login call and leaves status at -1.
            if (MarketAccountManager.ensureAuthToken() != -1) {
                status = MarketAccountManager.handleLoginResult(UserSessionHelper.login(
                        ElrariaMarketApp.getInstance(),
                        UserSession.getInstance().cookie,
                        username, pwd, false));
            }
            this.status = status;
        } else {
            // 获取三方账号的登录信息
            oAuthInfo = AccountLogonHelper.getThirdAccount(appContext, accountType);
        }

        //若已存在三方帐号信息，则试着向服务器请求登录
        if (oAuthInfo != null) {
            // Reached only with a saved third-party account; type 0 and a missing account skip
            // this block, so status keeps its earlier value.
            ThirdLoginProtocol protocol = new ThirdLoginProtocol();
            MutablePair<Integer,Account> resultCode = (MutablePair<Integer,Account>)
                    protocol.request(oAuthInfo.type, oAuthInfo.oauthToken,
                            oAuthInfo.oauthTokenSecret, oAuthInfo.uid, oAuthInfo.account, oAuthInfo.nickName);
            //服务器响应200认为是登录成功
            if(resultCode.first == 200){
                this.status = 0;
                Account apkAccount = resultCode.second;
                apkAccount.type = oAuthInfo.type;
                if (oAuthInfo.type == ThirdAccount.TYPE_WEIBO_SINA) apkAccount.platform = "cn.sina";
                MarketAccountManager.saveAccount(apkAccount);
            }else{ //服务器响应非200认为是未绑定帐号，应该前往注册界面
                this.status = 1;
                if(accountType == 5){
                    
                    TencentLoginHelper.requestUserInfoIfValid(appContext, 
                            new ThirdAccountLoginCallback(activity, null, requestCode, 2));
                }else{
                    RegisterActivity.startThirdAccount(activity, requestCode, oAuthInfo);
                }
            }
        }
    }
}
