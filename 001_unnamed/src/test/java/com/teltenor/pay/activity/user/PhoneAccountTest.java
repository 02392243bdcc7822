package com.teltenor.pay.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.teltenor.pay.PayTests;
import com.teltenor.pay.PayTests.Caller;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.UserServer;
import stubs.server.UserState;
import unnamed.AccountDao;

/** Signing up and resetting the password by phone and SMS code (the moboplay AccountApi). */
@RunWith(RobolectricTestRunner.class)
public class PhoneAccountTest {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signUpWithTheSmsCodeThenResetThePasswordWithANewCode() throws Exception {
        PayTests.startServers();
        UserServer users = UserServer.start();
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);

        // sign-up: the code, a minute before another can be asked for, then the password
        Caller signUp = new Caller();
        Register2Activity register = SdkAccountTest.open(Register2Activity.class, signUp,
                new Intent().putExtra(Register2Activity.PHONE_KEY, phone));
        SdkAccountTest.click(register, R.id.btn_register);
        assertEquals(register.getString(R.string.verifycode_is_null), text(register, R.id.error_perfix));
        SdkAccountTest.click(register, R.id.send_code);
        PayTests.waitFor(() -> users.lastCode(phone) != null && !register.isLoading());
        TextView send = (TextView) register.findViewById(R.id.send_code);
        assertEquals(register.getString(R.string.verifycode_countdown, 59), send.getText().toString());
        assertFalse(send.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(register.getString(R.string.verifycode_request), send.getText().toString());
        assertTrue(send.isClickable());
        SdkAccountTest.type(register, R.id.pin_number, users.lastCode(phone));
        SdkAccountTest.type(register, R.id.input_pwd, "abc");
        SdkAccountTest.click(register, R.id.btn_register);
        assertEquals(register.getString(R.string.pwd_min_lengh), text(register, R.id.error_perfix));
        SdkAccountTest.type(register, R.id.input_pwd, "phonepw1");
        SdkAccountTest.click(register, R.id.btn_register);
        PayTests.waitFor(register::isFinishing);
        UserState.User user = UserState.get().byName(phone);
        assertEquals(0, signUp.last().status);
        assertEquals(user.token, signUp.last().params.get("userToken"));
        assertEquals(phone, signUp.last().params.get("username"));
        assertEquals("phonepw1", AccountDao.getFirstByPkg(PayTests.GAME).password);

        // reset: a wrong code is refused, the right one sets the password, which then logs in
        Caller reset = new Caller();
        ForgetPwd2Activity forget = SdkAccountTest.open(ForgetPwd2Activity.class, reset,
                new Intent().putExtra(ForgetPwd2Activity.PHONE_KEY, phone));
        String first = users.lastCode(phone);
        SdkAccountTest.click(forget, R.id.send_code);
        PayTests.waitFor(() -> users.lastCode(phone) != first && !forget.isLoading());
        SdkAccountTest.type(forget, R.id.pin_number, "x");
        SdkAccountTest.type(forget, R.id.input_pwd, "phonepw2");
        SdkAccountTest.click(forget, R.id.btn_fetch_pwd);
        PayTests.waitFor(() -> !forget.isLoading());
        assertEquals("wrong code", text(forget, R.id.error_message));
        SdkAccountTest.type(forget, R.id.pin_number, users.lastCode(phone));
        SdkAccountTest.click(forget, R.id.btn_fetch_pwd);
        AutoLoginActivity auto = PayTests.next(forget, AutoLoginActivity.class);
        PayTests.waitFor(auto::isFinishing);
        assertEquals("phonepw2", user.password);
        assertEquals(0, reset.last().status);
        assertEquals(user.token, reset.last().params.get("userToken"));
    }
}
