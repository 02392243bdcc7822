/*
 * Account authenticator whose only working operation is adding an account. For that, it returns an
 * intent into the market app: the account home screen when someone is already logged on, the
 * register screen otherwise. All other authenticator operations return null. Login state comes
 * from isMarketSigned, which reaches the app class by reflection.
 */
package unnamed;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class MarketAccountAuthenticator extends AbstractAccountAuthenticator {
    protected Context context;

    public MarketAccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Whether a market account is logged on (ElrariaMarketApp.isLoggedIn). The app class is looked
     * up by reflection, so it need not be on the compile classpath. Any lookup or call failure, or
     * a non-Boolean result, returns false.
     */
    private static boolean isMarketSigned() {
        try {
            // Because getInstance is static, invoke gets null as its target; the returned instance
            // then receives the isLoggedIn call.
            Object invoke = Class.forName("com.elraria.nmarket.application.ElrariaMarketApp").getMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
            // The same variable is reused to hold the isLoggedIn result.
            invoke = invoke.getClass().getMethod("isLoggedIn", new Class[0]).invoke(invoke, new Object[0]);
            if (invoke instanceof Boolean) {
                return ((Boolean) invoke).booleanValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final Bundle addAccount(AccountAuthenticatorResponse response, String str, String str2, String[] strArr, Bundle bundle) {
        Bundle bundle2 = new Bundle();
        Intent intent = new Intent();
        ComponentName componentName;
        if (isMarketSigned()) {
            componentName = new ComponentName("com.elraria.nmarket", "com.elraria.nmarket.activity.AccountHomeActivity");
        } else {
            // Only the register path carries the fragment_id extra; the account home intent has
            // none.
            intent.putExtra("fragment_id", 1);
            componentName = new ComponentName("com.elraria.nmarket", "com.elraria.nmarket.activity.RegisterActivity");
        }
        intent.setComponent(componentName);
        // This key matches AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, so the launched
        // activity can report its result through the response.
        intent.putExtra("accountAuthenticatorResponse", response);
        // The "intent" key matches AccountManager.KEY_INTENT, so the account framework starts this
        // intent to let the user finish adding the account.
        bundle2.putParcelable("intent", intent);
        return bundle2;
    }

    @Override
    public final Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, Bundle bundle) {
        // This operation and the ones below do nothing, so callers never get a result bundle from
        // them.
        return null;
    }

    @Override
    public final Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String str) {
        return null;
    }

    @Override
    public final Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String str, Bundle bundle) {
        return null;
    }

    @Override
    public final String getAuthTokenLabel(String str) {
        return null;
    }

    @Override
    public final Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String[] strArr) {
        return null;
    }

    @Override
    public final Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String str, Bundle bundle) {
        return null;
    }
}
