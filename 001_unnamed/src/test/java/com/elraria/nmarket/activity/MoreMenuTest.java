package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountActions;
import stubs.server.MarketServer;

import unnamed.ConfirmDialogFragment;
import unnamed.HomeSectionFragment;
import unnamed.ServerUrls;

/** Each entry of the more tab opens its screen; account and backup log on first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class MoreMenuTest {

    static void assertOpens(Class<?> screen, Intent started) {
        assertNotNull("nothing started for " + screen.getSimpleName(), started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    static ResolveInfo resolveInfo(String packageName, String activity) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + "." + activity;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        return info;
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        AccountTestSupport.servers();
        // alice has the pocket: once she is logged on, the earn-money button opens it
        AccountActions.addUser("alice", "secret1").hasBao = true;
        Context app = RuntimeEnvironment.getApplication();
        // a telecom SIM adds the traffic packs entry; an SD card that is not emulated lets apps move
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimOperator("46003");
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageEmulated(false);
        MainActivity main = MoreTab.open();
        // the menu loads nothing: once its load is over, no retry view lies over it
        View loading = MoreTab.fragment(main, HomeSectionFragment.class).getView().findViewById(R.id.fullscreen_loading_view);
        MoreTab.waitFor(() -> !loading.isShown());
        assertNull(MoreTab.withText(main.getWindow().getDecorView(), main.getString(R.string.label_fullscreen_retry_view)));

        assertOpens(UninstallActivity.class, MoreTab.click(main, 3));
        for (int id : new int[]{1, 2, 4, 5, 8, 10}) {
            Intent more = MoreTab.click(main, id);
            assertOpens(MoreSelectActivity.class, more);
            assertEquals(id, more.getIntExtra("fragment_id", 0));
        }
        assertOpens(CopycatScanActivity.class, MoreTab.click(main, 21));
        Intent flux = MoreTab.click(main, 20);
        assertOpens(WebActivity.class, flux);
        assertEquals(ServerUrls.FLUX_URL, flux.getStringExtra("url"));

        // the scan needs the security plug-in: without it the entry offers to fetch it
        assertNull(MoreTab.click(main, 0));
        assertEquals(main.getString(R.string.no_install_trend),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        File library = new File(app.getFilesDir().getParent(), "Library");
        library.mkdirs();
        new File(library, "libtmms-au-jni.so").createNewFile();
        new File(library, "libtmms-vsapi-jni.so").createNewFile();
        assertOpens(TrendActivity.class, MoreTab.click(main, 0));

        // not logged on, the earn-money button shows the pocket's introduction
        main.findViewById(R.id.earn_money_now_btn).performClick();
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertOpens(WebActivity.class, intro);
        assertEquals(ServerUrls.MINI_INTRO_URL, intro.getStringExtra("url"));

        // account and backup ask for the logon first, and open once it succeeds
        Intent logon = MoreTab.click(main, 6);
        assertOpens(ElrariaLogonActivity.class, logon);
        assertEquals(main.getString(R.string.is_notlogonNdoo), ShadowToast.getTextOfLatestToast());
        ElrariaLogonActivity logonScreen = Robolectric.buildActivity(ElrariaLogonActivity.class, logon).setup().get();
        PasswordLogonTest.toastAfterLogon(logonScreen, "alice", "secret1");
        shadowOf(main).receiveResult(logon, shadowOf(logonScreen).getResultCode(), shadowOf(logonScreen).getResultIntent());
        assertOpens(BackupRecoveryActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(ElrariaMarketApp.getInstance().isLoggedIn());
        assertOpens(AccountHomeActivity.class, MoreTab.click(main, 9));
        assertOpens(BackupRecoveryActivity.class, MoreTab.click(main, 6));
        main.findViewById(R.id.earn_money_now_btn).performClick();
        assertOpens(PocketHomeActivity.class, shadowOf(main).getNextStartedActivity());

        // super auto-install: asks, then downloads the installer
        assertNull(MoreTab.click(main, 22));
        DialogFragment ask = (DialogFragment) MoreTab.fragment(main, ConfirmDialogFragment.class);
        assertNotNull(ask);
        ((AlertDialog) ask.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the download runs with its progress dialog, then the package installer opens the APK
        assertEquals(main.getString(R.string.autoinstall_downloading),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        Intent[] installer = new Intent[1];
        MoreTab.waitFor(() -> (installer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertEquals("com.elraria.autoinstall", app.getPackageManager()
                .getPackageArchiveInfo(installer[0].getData().getPath(), 0).packageName);
        // once it is installed, the entry opens it
        MoreTab.install("com.elraria.autoinstall", "Auto Install", 1, false, new File(app.getCacheDir(), "auto.apk"), new byte[]{1});
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.elraria.autoinstall");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolveInfo("com.elraria.autoinstall", "Main"));
        Intent open = MoreTab.click(main, 22);
        assertNotNull(open);
        assertEquals("com.elraria.autoinstall", open.getComponent().getPackageName());
    }
}
