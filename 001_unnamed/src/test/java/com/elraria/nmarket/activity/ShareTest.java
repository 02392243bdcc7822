package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import com.elraria.nmarket.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppDetailFragment;
import unnamed.UserSession;

/** Share offers WeChat (not installed here) and the chooser with the app's QR code. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void startServer() throws Exception {
        DetailTestSupport.servers();
    }

    static ListView openShare(AppDetailFragment intro) {
        intro.getView().findViewById(R.id.bottom_left).performClick();
        DetailTestSupport.idle();
        DialogFragment dialog = (DialogFragment) intro.getChildFragmentManager().findFragmentByTag("share_dialog");
        return (ListView) dialog.getDialog().findViewById(R.id.share_list_view);
    }

    @Test
    public void shareOffersWeChatAndTheChooserWithTheQrCode() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DetailActivity detail = DetailTestSupport.openDetail(1001, 501);
        AppDetailFragment intro = DetailTestSupport.page(detail, AppDetailFragment.class);

        ListView targets = openShare(intro);
        assertEquals(3, targets.getAdapter().getCount());
        assertEquals(detail.getString(R.string.share_weixin_friend), targets.getAdapter().getItem(0));
        targets.performItemClick(null, 0, 0);
        assertEquals(detail.getString(R.string.weixin_uninstall_toast), ShadowToast.getTextOfLatestToast());

        openShare(intro).performItemClick(null, 2, 2);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Block Tower", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // the app's address and its QR code picture
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(UserSession.getInstance().getAppUrls().getApkUrl(1001)));
        File qr = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("qr.png", qr.getName());
        assertTrue(qr.length() > 0);
    }
}
