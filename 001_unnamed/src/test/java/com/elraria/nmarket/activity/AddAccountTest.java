package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.elraria.nmarket.R;
import com.teltenor.pay.account.AccountsService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AccountActions;
import stubs.server.MarketServer;

/**
 * Android's "Add account" for the market's account type, through the
 * authenticator service the manifest declares: the register screen, or the account home when a
 * market account is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAccountTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MarketServer.start();
    }

    /** What Android's account manager does for "Add account": binds the service and asks it. */
    static Intent addAccount() throws Exception {
        IBinder binder = Robolectric.buildService(AccountsService.class).create().get()
                .onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT));
        Bundle[] answer = new Bundle[1];
        IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle result) {
                answer[0] = result;
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        };
        String type = RuntimeEnvironment.getApplication().getString(R.string.ACCOUNT_TYPE);
        IAccountAuthenticator.Stub.asInterface(binder).addAccount(response, type, null, null, null);
        assertNotNull(answer[0]);
        return answer[0].getParcelable(AccountManager.KEY_INTENT);
    }

    @Test
    public void opensTheRegisterScreenOrTheAccountHomeWhenSignedIn() throws Exception {
        AccountTestSupport.servers();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);

        Intent register = addAccount();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
        assertNotNull(screen.findViewById(R.id.confirm));
        assertNotNull(register.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE));

        AccountActions.addUser("olga", "secret1");
        AccountTestSupport.logOn("olga", "secret1");
        Intent home = addAccount();
        assertEquals(AccountHomeActivity.class.getName(), home.getComponent().getClassName());
        AccountHomeActivity account = Robolectric.buildActivity(AccountHomeActivity.class, home).setup().get();
        AccountTestSupport.waitFor(() -> !AccountHomeTest.text(account, R.id.nacount_txtview).isEmpty());
    }
}
