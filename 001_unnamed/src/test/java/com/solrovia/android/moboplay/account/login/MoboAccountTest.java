package com.solrovia.android.moboplay.account.login;

import static com.solrovia.android.moboplay.MoboTestSupport.idle;
import static com.solrovia.android.moboplay.MoboTestSupport.next;
import static com.solrovia.android.moboplay.MoboTestSupport.open;
import static com.solrovia.android.moboplay.MoboTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.account.manager.CurrentUserStore;
import com.solrovia.android.moboplay.account.userinfo.UserInforActivity;
import com.solrovia.android.moboplay.util.text.StringUtil;
import com.teltenor.pay.PayTests;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MarketServer;
import stubs.server.UserServer;
import stubs.server.UserState;

/** The moboplay account against the user-account server: sign-up, profile, passwords, phone. */
@RunWith(RobolectricTestRunner.class)
public class MoboAccountTest {
    UserServer users;

    @Before
    public void servers() throws Exception {
        // statics outlive a test here, unlike a process: the app of this test is the one
        PandaSpace.appContext = RuntimeEnvironment.getApplication();
        MarketServer.start();
        users = UserServer.start();
        UserState.get().reset();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void signUpByPhoneThenProfileAvatarAndPasswordChange() throws Exception {
        String phone = "13800138000";
        UserInforActivity profile = open(UserInforActivity.class, new Intent());
        assertEquals(profile.getString(R.string.user_unbound), text(profile, R.id.phone_content));

        // nobody signed in: the phone row leads to the login, which leads to the sign-up
        profile.findViewById(R.id.phone_layout).performClick();
        UserLoginActivity login = next(profile, UserLoginActivity.class);
        login.findViewById(R.id.registerBtn).performClick();
        ValidatePhoneActivity validate = next(login, ValidatePhoneActivity.class);
        type(validate, R.id.phoneET, "12345");
        validate.findViewById(R.id.nextBtn).performClick();
        assertEquals(validate.getString(R.string.nduo_bind_input_phone_error), toast());
        type(validate, R.id.phoneET, phone);
        validate.findViewById(R.id.nextBtn).performClick();
        waitFor(() -> shadowOf(validate).peekNextStartedActivity() != null);
        RegisterActivity register = next(validate, RegisterActivity.class);

        // the code sent to the phone and a password of at least 6 characters
        type(register, R.id.pin_number, users.lastCode(phone));
        type(register, R.id.input_pwd, "abc");
        register.findViewById(R.id.common_ok).performClick();
        assertEquals(register.getString(R.string.pwd_min_lengh), toast());
        type(register, R.id.input_pwd, "secret1");
        register.findViewById(R.id.common_ok).performClick();
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("secret1", UserState.get().byName(phone).password);
        assertEquals(phone, CurrentUserStore.getCurrentUser().userName);
        assertEquals(phone, text(profile, R.id.accountID));
        assertEquals(StringUtil.formatPhone(phone), text(profile, R.id.phone_content));

        // nickname, gender and email as the screen keeps them
        profile.findViewById(R.id.nickname_layout).performClick();
        ((EditText) dialog().findViewById(R.id.edit_name)).setText("Lucky");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Lucky", text(profile, R.id.nicknameID));
        profile.findViewById(R.id.sex_layout).performClick();
        dialog().findViewById(R.id.girl).performClick();
        idle();
        assertEquals(profile.getString(R.string.user_sex_girl), text(profile, R.id.sexID));
        profile.findViewById(R.id.email_layout).performClick();
        ((EditText) dialog().findViewById(R.id.email)).setText("lucky@example.com");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("*****y@example.com", text(profile, R.id.email_content));

        // avatar: a picture from the gallery, cropped, uploaded
        profile.findViewById(R.id.head_layout).performClick();
        dialog().findViewById(R.id.user_header_piclayout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File cropped = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> profile.getString(R.string.account_avatar_uploaded).equals(toast()));
        assertNotNull(UserState.get().byName(phone).face);
        assertEquals(UserState.faceUrl(UserState.get().byName(phone)), CurrentUserStore.getCurrentUser().headUrl);

        // password: the old one, then the new twice
        profile.findViewById(R.id.passward_layout).performClick();
        ResetPasswardActivity reset = next(profile, ResetPasswardActivity.class);
        assertEquals(phone, text(reset, R.id.current_account));
        type(reset, R.id.old_passward, "secret1");
        type(reset, R.id.first_passward, "secret2");
        type(reset, R.id.second_passward, "secret3");
        reset.findViewById(R.id.register).performClick();
        assertEquals(reset.getString(R.string.pwd_no_match), toast());
        type(reset, R.id.second_passward, "secret2");
        reset.findViewById(R.id.register).performClick();
        waitFor(reset::isFinishing);
        assertEquals("secret2", UserState.get().byName(phone).password);
        assertTrue(users.askedAccount().containsAll(Collections.singletonList("user_changePassword")));
    }

    static UserLoginActivity switchUser(UserInforActivity profile) {
        profile.findViewById(R.id.switch_user).performClick();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        return next(profile, UserLoginActivity.class);
    }

    @Test
    public void logInByPasswordOrSavedAccountBindAndSwitchPhoneAndResetAForgottenPassword() throws Exception {
        PayTests.register("ann", "annpass1");
        String phone = "13900139000";
        UserInforActivity profile = open(UserInforActivity.class, new Intent());

        // name and password: a wrong one is refused by the server
        UserLoginActivity login = switchUser(profile);
        type(login, R.id.input_user, "ann");
        type(login, R.id.input_pwd, "wrong");
        login.findViewById(R.id.user_login).performClick();
        waitFor(() -> "wrong password".equals(toast()));
        type(login, R.id.input_pwd, "annpass1");
        login.findViewById(R.id.user_login).performClick();
        waitFor(login::isFinishing);
        assertEquals("ann", text(profile, R.id.accountID));

        // the saved account signs in with one tap
        UserLoginActivity saved = switchUser(profile);
        waitFor(() -> saved.accountAdapter != null && saved.accountAdapter.getCount() == 1);
        saved.accountListView.performItemClick(null, 0, 0);
        waitFor(saved::isFinishing);
        assertEquals(3, Collections.frequency(users.askedAccount(), "user_login"));

        // bind a phone with the code sent to it; the phone row then offers switching it
        profile.findViewById(R.id.phone_layout).performClick();
        PhoneBoundActivity bind = next(profile, PhoneBoundActivity.class);
        type(bind, R.id.new_phone, phone);
        bind.findViewById(R.id.send_code).performClick();
        waitFor(() -> users.lastCode(phone) != null);
        String bindCode = users.lastCode(phone);
        type(bind, R.id.pin_number, "x");
        bind.findViewById(R.id.common_ok).performClick();
        waitFor(() -> "wrong code".equals(text(bind, R.id.hint)));
        type(bind, R.id.pin_number, bindCode);
        bind.findViewById(R.id.common_ok).performClick();
        waitFor(bind::isFinishing);
        assertEquals(phone, UserState.get().byName("ann").mobile);
        assertEquals(StringUtil.formatPhone(phone), text(profile, R.id.phone_content));
        profile.findViewById(R.id.phone_layout).performClick();
        PhoneSwitchActivity switchPhone = next(profile, PhoneSwitchActivity.class);
        assertEquals(switchPhone.getString(R.string.phone_bound_current, StringUtil.formatPhone(phone)),
                text(switchPhone, R.id.cur_phone));
        switchPhone.findViewById(R.id.switch_phone).performClick();
        next(switchPhone, PhoneBoundActivity.class);

        // forgot password: a code to the bound phone sets a new one
        UserLoginActivity forgotten = switchUser(profile);
        forgotten.findViewById(R.id.forget_password).performClick();
        ((EditText) dialog().findViewById(R.id.email)).setText(phone);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ForgetPasswordPhoneActivity forget = next(forgotten, ForgetPasswordPhoneActivity.class);
        forget.findViewById(R.id.send_code).performClick();
        waitFor(() -> users.lastCode(phone) != bindCode);
        type(forget, R.id.pin_number, users.lastCode(phone));
        type(forget, R.id.input_pwd, "annpass2");
        forget.findViewById(R.id.common_ok).performClick();
        waitFor(forget::isFinishing);
        assertEquals("annpass2", UserState.get().byName("ann").password);
    }
}
