package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountActions;
import stubs.server.UserState.User;
import unnamed.QrScanner;

/**
 * Applying for an own market with an 8-character invitation code (typed; a wrong
 * one refused; scanned), the market made, shared (QR code, SMS, link, WeChat, system share,
 * Bluetooth after downloading the market) and the owner's invite codes.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnMarketTest {
    static String qr(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The dialog the screen's page shows under the tag (in the page's or the screen's fragments). */
    static DialogFragment dialog(PocketActivity screen, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.Fragment page = screen.getSupportFragmentManager().findFragmentById(R.id.pager);
        DialogFragment dialog = (DialogFragment) page.getChildFragmentManager().findFragmentByTag(tag);
        return dialog != null ? dialog : (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static PocketActivity pocket(Intent intent) {
        return PocketTestSupport.open(PocketActivity.class, intent);
    }

    @Test
    public void appliesWithACodeAndSharesTheMarket() throws Exception {
        PocketTestSupport.servers();
        User kate = AccountActions.addUser("kate", "secret1");
        AccountTestSupport.logOn("kate", "secret1");
        PocketActivity apply = pocket(PocketActivity.createIntent(RuntimeEnvironment.getApplication(), 4));
        EditText code = (EditText) apply.findViewById(R.id.et_code);
        code.setText("ELRA201");
        assertFalse(apply.findViewById(R.id.btn_ok).isEnabled());
        code.setText("ELRA2019");
        apply.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> apply.getString(R.string.pocket_code_invalid).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(kate.market.has("pocket"));

        apply.findViewById(R.id.btn_cpature_qrcode).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(apply).getNextStartedActivityForResult();
        assertEquals(QrScanner.ACTION_SCAN, scan.intent.getAction());
        shadowOf(apply).clearNextStartedActivities();
        shadowOf(apply).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(QrScanner.EXTRA_RESULT, "WELCOME8"));
        assertEquals("WELCOME8", code.getText().toString());
        apply.findViewById(R.id.btn_ok).performClick();
        waitFor(apply::isFinishing);
        String url = kate.market.getJSONObject("pocket").getString("shorturl");
        Intent sent = shadowOf(apply).getNextStartedActivity();
        assertEquals(url, sent.getStringExtra("my_market_url"));

        // the making screen (id 7) answers an apply-for with the market made, and the apply-for
        // screen then shows it
        Intent make = PocketActivity.createIntent(apply, 7).putExtra("code", "POCKET01");
        PocketActivity making = pocket(make);
        waitFor(making::isFinishing);
        Intent made = shadowOf(making).getResultIntent();
        PocketActivity again = pocket(PocketActivity.createIntent(apply, 4));
        again.onActivityResult(1, Activity.RESULT_OK, made);
        assertTrue(again.isFinishing());
        assertEquals(url, shadowOf(again).getNextStartedActivity().getStringExtra("my_market_url"));

        PocketActivity share = pocket(sent);
        assertEquals(url, qr((ImageView) share.findViewById(R.id.iv_qr)));
        assertTrue(((TextView) share.findViewById(R.id.tv_url)).getText().toString().contains(url));
        share.findViewById(R.id.mg_shared_msg).performClick();
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains(url));
        share.findViewById(R.id.mg_shared_url).performClick();
        assertEquals(url, shadowOf(share).getNextStartedActivity().getDataString());
        share.findViewById(R.id.mg_shared_more).performClick();
        DialogFragment targets = dialog(share, "share_dialog");
        ListView list = (ListView) targets.getDialog().findViewById(R.id.share_list_view);
        list.performItemClick(null, 0, 0);
        assertEquals(share.getString(R.string.weixin_uninstall_toast), ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.mg_shared_more).performClick();
        targets = dialog(share, "share_dialog");
        ((ListView) targets.getDialog().findViewById(R.id.share_list_view)).performItemClick(null, 2, 2);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(url));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        share.findViewById(R.id.mg_shared_bluetooth).performClick();
        DialogFragment confirm = dialog(share, "AlertFragmentDialog");
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] bluetooth = new Intent[1];
        waitFor(() -> (bluetooth[0] = shadowOf(share).getNextStartedActivity()) != null);
        assertEquals(8, bluetooth[0].getIntExtra("fragment_id", 0));

        PocketActivity codes = pocket(PocketActivity.createIntent(share, 5));
        TextView shown = (TextView) codes.findViewById(R.id.invite_code_btn);
        waitFor(() -> shown.getText().toString().split("\n").length == 3);
        assertEquals(kate.market.getJSONArray("ivcodes").getString(0), shown.getText().toString().split("\n")[0]);
        assertEquals(shown.getText().toString().split("\n")[0], qr((ImageView) codes.findViewById(R.id.invite_qr)));
        shown.performClick();
        ClipboardManager clipboard = (ClipboardManager) codes.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
