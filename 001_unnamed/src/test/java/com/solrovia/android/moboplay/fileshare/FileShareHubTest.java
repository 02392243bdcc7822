package com.solrovia.android.moboplay.fileshare;

import static com.solrovia.android.moboplay.MoboTestSupport.idle;
import static com.solrovia.android.moboplay.MoboTestSupport.next;
import static com.solrovia.android.moboplay.MoboTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The file-share hub shows and renames the device, and invites by SMS or Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class FileShareHubTest {

    @Test
    public void deviceNameShownAndRenamedThenInviteBySmsAndByBluetooth() throws Exception {
        FileShareActivity hub = open(FileShareActivity.class, new Intent());
        String myDevice = hub.getString(R.string.fileshare_my_device);
        TextView name = (TextView) hub.findViewById(R.id.userNameTextView);
        assertEquals(myDevice + Build.MODEL, name.getText().toString());

        // rename: a name a file cannot carry is refused, a good one is shown and kept
        hub.findViewById(R.id.userNameLayout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText edit = (EditText) dialog.findViewById(R.id.phoneName);
        edit.setText("my:phone");
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals(hub.getString(R.string.fileshare_name_illegal), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        edit.setText("Kitchen");
        dialog.findViewById(R.id.okButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(myDevice + "Kitchen", name.getText().toString());
        assertEquals("Kitchen", PreferenceUtil.getString(hub, "fileshare_phone_name"));
        assertEquals(myDevice + "Kitchen", ((TextView) open(FileShareActivity.class, new Intent())
                .findViewById(R.id.userNameTextView)).getText().toString());

        // invite by SMS: the messaging app with the invitation, recipient left open
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.disable();
        hub.findViewById(R.id.inviteInstallButton).performClick();
        InviteInstallActivity invite = next(hub, InviteInstallActivity.class);
        invite.findViewById(R.id.byMessageTextView).performClick();
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals(Uri.parse("smsto:"), sms.getData());
        assertEquals(invite.getString(R.string.fileshare_invite_message), sms.getStringExtra("sms_body"));

        // invite by Bluetooth: Bluetooth switched on and the app's own apk offered to it
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "base.apk");
        Files.write(apk.toPath(), new byte[] {'P', 'K'});
        shadowOf(invite.getPackageManager()).getInternalMutablePackageInfo(invite.getPackageName())
                .applicationInfo.publicSourceDir = apk.getPath();
        invite.findViewById(R.id.byBluetoothTextView).performClick();
        idle();
        assertTrue(bluetooth.isEnabled());
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/vnd.android.package-archive", send.getType());
        assertEquals(Uri.fromFile(apk), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
