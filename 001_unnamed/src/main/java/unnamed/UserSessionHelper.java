package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.teltenor.pay.aidl.INduoPayCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * The pay SDK's session helpers: the callbacks waiting for a pay screen's result (by key), the
 * accounts kept in the nduo_pay database, the system account and the SDK's toasts.
 */
public final class UserSessionHelper {
    /**
     * Callbacks by the key handed to the pay screens as "nduopay_callback_key"; BaseActivity.finish
     * removes the entry and calls it.
     */
    public static HashMap callbackRegistry = new HashMap();

    private static int callbackCount;

    public static synchronized String registerCallback(INduoPayCallback callback) {
        callbackCount++;
        String key = "nduopay_callback_" + callbackCount;
        callbackRegistry.put(key, callback);
        return key;
    }

    /**
     * The accounts stored for the package, most recently used first; all packages when pkg is null.
     */
    public static ArrayList loadAccountsForPackage(String pkg) {
        return AccountDao.queryByPkg(pkg);
    }

    /**
     * Stores the account for the package (token and password encoded by AccountDao), stamped with
     * the current time so it comes first.
     */
    public static void saveLocalAccount(long userId, String pkg, String username, String password,
            String token) {
        SavedAccount account = new SavedAccount(userId, token, username, pkg, password);
        account.lastTime = System.currentTimeMillis();
        ArrayList accounts = new ArrayList();
        accounts.add(account);
        AccountDao.saveAll(AccountDao.queryByPkg(pkg), accounts);
    }

    /**
     * saveLocalAccount with the arguments in the order the market's account screens pass them.
     */
    public static void saveAccount(Context context, long userId, String username, String password,
            String pkg, String token) {
        saveLocalAccount(userId, pkg, username, password, token);
    }

    /**
     * Logs the market session (cookie) in with the user name and password; with register set the
     * name is registered first (the quick registration, which generates the password when none is
     * given). On code 0 the account, with its user name and password, is stored for this package and
     * returned; otherwise the server's code and message.
     */
    public static MutablePair login(Context context, String cookie, String username, String password,
            boolean register) {
        String pkg = context.getPackageName();
        if (register && password == null) {
            password = generateRandomId();
        }
        int versionCode = AppConfig.getInstance(context).versionCode;
        PayProtocolBase request = register
                ? new RegisterRequest(username, password, versionCode, pkg)
                : new LoginRequest(username, password, versionCode, pkg);
        request.setCookie(cookie);
        MutablePair result = request.execute();
        if (((Integer) result.first).intValue() == 0 && result.second instanceof SavedAccount) {
            SavedAccount account = (SavedAccount) result.second;
            account.username = username;
            account.password = password;
            account.pkg = pkg;
            saveLocalAccount(account.userId, pkg, username, password, account.token);
        }
        return result;
    }

    /**
     * Logs the market session in again with a stored account: the one holding the given token, or
     * with no token the one this package used last. -1 when there is none.
     */
    public static MutablePair autoLogin(Context context, String cookie, String token) {
        SavedAccount stored = token == null
                ? AccountDao.getFirstByPkg(context.getPackageName())
                : AccountDao.findByToken(token);
        if (stored == null || stored.password == null) {
            return new MutablePair(-1, null);
        }
        return login(context, cookie, stored.username, stored.password, false);
    }

    /**
     * Adds the account to the system accounts under this app's account type; false when it exists
     * already or cannot be added.
     */
    public static boolean addSystemAccount(Context context, String username, String password) {
        try {
            Account account = new Account(username, context.getString(R.string.ACCOUNT_TYPE));
            return AccountManager.get(context).addAccountExplicitly(account, password, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A random password for the quick registration, where the user types only a user name.
     */
    public static String generateRandomId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastCentered(Context context, int resId) {
        showToastCentered(context, context.getString(resId));
    }

    public static void showToastCentered(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
