package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountActions;
import stubs.server.MarketServer;
import stubs.server.UserState;
import unnamed.MarketStorage;

/**
 * The face from the gallery, cropped, uploaded as a multipart form, and the
 * nickname (at most 32 characters), from the account home's face.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarNicknameTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MarketServer.start();
    }

    static RegisterActivity openProfile(AccountHomeActivity home) throws Exception {
        home.findViewById(R.id.iv_face).performClick();
        ShadowActivity.IntentForResult sent = AccountTestSupport.nextStartedForResult(home);
        assertEquals(11, sent.intent.getIntExtra("fragment_id", 0));
        return Robolectric.buildActivity(RegisterActivity.class, sent.intent).setup().get();
    }

    @Test
    public void uploadsTheCroppedFaceAndTheNicknameAndIgnoresANicknameOver32() throws Exception {
        MarketServer market = AccountTestSupport.servers();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserState.User ivy = AccountActions.addUser("ivy", "secret1");
        ivy.mobile = "13800000005";
        AccountTestSupport.logOn("ivy", "secret1");
        AccountHomeActivity home = Robolectric.buildActivity(AccountHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountHomeActivity.class)).setup().get();
        waitFor(() -> ((TextView) home.findViewById(R.id.bind_tel_txtview)).getText().toString().equals("13800000005"));

        RegisterActivity tooLong = openProfile(home);
        ((EditText) tooLong.findViewById(R.id.nick_name_edit)).setText("abcdefghijklmnopqrstuvwxyz0123456");
        tooLong.findViewById(R.id.save_btn).performClick();
        assertTrue(tooLong.isFinishing());
        assertFalse(AccountTestSupport.users.askedMarket().contains("user_bindUserInfo"));
        assertEquals("", ivy.nickname);

        RegisterActivity profile = openProfile(home);
        profile.findViewById(R.id.iv_face).performClick();
        AlertDialog sources = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(sources).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7");
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        assertEquals(100, crop.intent.getIntExtra("outputX", 0));
        Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.BLUE);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        File saved = new File(MarketStorage.getMarketDir(), "face.jpg");
        waitFor(() -> saved.length() > 0);

        ((EditText) profile.findViewById(R.id.nick_name_edit)).setText("Ivy the climber");
        profile.findViewById(R.id.save_btn).performClick();
        waitFor(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertEquals(profile.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        assertTrue(market.asked.contains("updateUserFace"));
        assertEquals("Ivy the climber", ivy.nickname);
        // the face arrived whole: a JPEG
        assertEquals((byte) 0xff, ivy.face[0]);
        assertEquals((byte) 0xd8, ivy.face[1]);
        assertEquals((byte) 0xd9, ivy.face[ivy.face.length - 1]);
    }
}
