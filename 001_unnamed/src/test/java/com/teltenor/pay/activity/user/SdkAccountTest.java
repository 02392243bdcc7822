package com.teltenor.pay.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.teltenor.pay.PayTests;
import com.teltenor.pay.PayTests.Caller;
import com.teltenor.pay.aidl.NduoPayVo;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.UserServer;
import stubs.server.UserState;
import unnamed.SavedAccount;
import unnamed.AccountDao;
import unnamed.DbHelper;
import unnamed.UserSessionHelper;

/** Logging in, registering and finding a forgotten password inside the pay SDK. */
@RunWith(RobolectricTestRunner.class)
public class SdkAccountTest {
    UserServer users;

    @Before
    public void setUp() throws Exception {
        PayTests.startServers();
        users = UserServer.start();
    }

    /** Opens an SDK screen as the pay service opens the login, for the caller. */
    static <T extends Activity> T open(Class<T> screen, Caller caller, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("nduopay_vo", PayTests.request("option_login", null))
                .putExtra("nduopay_callback_key", UserSessionHelper.registerCallback(caller));
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void registerLogInAgainAndResetAForgottenPasswordEachAnswerTheGameWithItsToken() throws Exception {
        String name = "gamer" + System.nanoTime() % 100000 + "@example.com";

        // nothing stored for the game: the login form; from it, a quick registration
        Caller first = new Caller();
        AutoLoginActivity auto = open(AutoLoginActivity.class, first, null);
        LoginActivity login = PayTests.next(auto, LoginActivity.class);
        click(login, R.id.register);
        RegisterActivity register = PayTests.next(login, RegisterActivity.class);
        click(register, R.id.btn_register);
        assertEquals(register.getString(R.string.nduo_quick_register_username_error),
                ((TextView) register.findViewById(R.id.error_perfix)).getText().toString());
        type(register, R.id.username, name);
        click(register, R.id.btn_register);
        PayTests.waitFor(register::isFinishing);
        NduoPayVo registered = first.last();
        assertEquals(0, registered.status);
        String token = UserState.get().byName(name).token;
        assertEquals(token, registered.params.get("userToken"));
        assertEquals(name, registered.params.get("username"));

        // kept in the nduo_pay database, token and password encoded
        SavedAccount kept = AccountDao.getFirstByPkg(PayTests.GAME);
        assertEquals(name, kept.username);
        assertEquals(token, kept.token);
        assertEquals(UserState.get().byName(name).password, kept.password);
        try (Cursor raw = DbHelper.getReadDb().rawQuery("SELECT userToken, password FROM t_content WHERE username = ?",
                new String[]{name})) {
            raw.moveToFirst();
            assertNotEquals(token, raw.getString(0));
            assertNotEquals(kept.password, raw.getString(1));
        }

        // the next login: the stored account logs in by itself after a second
        Caller second = new Caller();
        auto = open(AutoLoginActivity.class, second, null);
        assertEquals(name, ((TextView) auto.findViewById(R.id.username)).getText().toString());
        PayTests.waitFor(auto::isFinishing);
        assertEquals(0, second.last().status);
        assertEquals(token, second.last().params.get("userToken"));

        // the saved accounts to choose from; a tapped one logs in
        Caller third = new Caller();
        SelectLoginUserActivity select = open(SelectLoginUserActivity.class, third, null);
        ListView list = (ListView) select.findViewById(R.id.user_list);
        PayTests.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        auto = PayTests.next(select, AutoLoginActivity.class);
        PayTests.waitFor(auto::isFinishing);
        assertEquals(0, third.last().status);

        // a wrong password: told so, and back on the login form
        Caller fourth = new Caller();
        login = open(LoginActivity.class, fourth, null);
        type(login, R.id.username, name);
        type(login, R.id.password, "wrongpw");
        click(login, R.id.btn_login);
        auto = PayTests.next(login, AutoLoginActivity.class);
        login = PayTests.next(auto, LoginActivity.class);
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals(name, ((EditText) login.findViewById(R.id.username)).getText().toString());

        // forgotten: a code to the email, 30 s before it can be sent again, then a new password
        click(login, R.id.forget_password);
        ForgetPwdActivity forget = PayTests.next(login, ForgetPwdActivity.class);
        assertEquals(name, ((EditText) forget.findViewById(R.id.username)).getText().toString());
        click(forget, R.id.btn_fetch_pwd);
        FetchPasswordActivity fetch = PayTests.next(forget, FetchPasswordActivity.class);
        Button gray = (Button) fetch.findViewById(R.id.btn_resent_gray);
        PayTests.waitFor(() -> gray.getText().toString().endsWith("(30)"));
        assertEquals(View.VISIBLE, gray.getVisibility());
        assertEquals(View.GONE, fetch.findViewById(R.id.btn_resend).getVisibility());
        type(fetch, R.id.captcha, "000000".equals(users.lastCode(name)) ? "111111" : "000000");
        click(fetch, R.id.btn_ok);
        PayTests.waitFor(() -> !fetch.isLoading());
        assertEquals("wrong code", ((TextView) fetch.findViewById(R.id.error_message)).getText().toString());
        type(fetch, R.id.captcha, users.lastCode(name));
        click(fetch, R.id.btn_ok);
        ResetPasswordActivity reset = PayTests.next(fetch, ResetPasswordActivity.class);
        type(reset, R.id.password, "newpass1");
        click(reset, R.id.btn_ok);
        auto = PayTests.next(reset, AutoLoginActivity.class);
        PayTests.waitFor(auto::isFinishing);
        assertEquals("newpass1", UserState.get().byName(name).password);
        assertEquals(0, fourth.last().status);
        assertTrue(fourth.last().success);
        assertEquals("newpass1", AccountDao.getFirstByPkg(PayTests.GAME).password);
    }
}
