package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.ElrariaLogonActivity;
import com.elraria.nmarket.activity.MainActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stubs.device.ShadowRootUtils;
import stubs.server.AccountActions;
import stubs.server.MarketServer;
import stubs.server.UserServer;
import stubs.server.UserState;

/** The home tab's necessary apps, their one-key install and the favourites offer. */
@RunWith(RobolectricTestRunner.class)
public class NecessaryAppsTest {

    static int size(AppListAdapter adapter, int section) {
        int end = section + 1 < adapter.getSectionNames().length ? adapter.getPositionForSection(section + 1) : adapter.getCount();
        return end - adapter.getPositionForSection(section);
    }

    @Test
    public void notInstalledAppsByGroupOneKeyInstallAndFavouritesAfterLogon() throws Exception {
        MarketServer server = MarketServer.start();
        UserServer.start();
        UserState.get().reset();
        UserState.User alice = AccountActions.addUser("alice", "secret1");
        // room for the downloads
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        PackageInfo blockTower = new PackageInfo();
        blockTower.packageName = "com.example.game.blocktower";
        // installed as a device has it, with its apk (the start's package scans read it: without
        // one, a scan task dies, and the app's crash handler then pauses every download)
        blockTower.applicationInfo = new ApplicationInfo();
        blockTower.applicationInfo.packageName = blockTower.packageName;
        blockTower.applicationInfo.sourceDir = blockTower.applicationInfo.publicSourceDir =
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "blocktower.apk").getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(blockTower);

        ShadowRootUtils.present = true;
        ActivityController<MainActivity> controller = HomeScreens.home(2);
        ShadowRootUtils.present = false;
        MainActivity main = controller.get();
        HomeNecessaryFragment page = HomeScreens.page(main, HomeNecessaryFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.pinnedlistview);
        HomeScreens.until(() -> list.getAdapter() != null);
        assertTrue(server.asked.contains("listCustomSoft"));

        // at most 4 a group; the installed Block Tower is left out
        AppListAdapter adapter = page.adapter;
        Map<String, Integer> sizes = new TreeMap<>();
        for (int i = 0; i < adapter.getSectionNames().length; i++) {
            sizes.put(adapter.getSectionNames()[i], size(adapter, i));
        }
        assertEquals("{Games to start with=2, Music and video=3, Must-have tools=4}", sizes.toString());
        assertEquals(9, adapter.getCount());

        // one-key install: the picker with every app picked, then each picked app queued
        View oneKey = page.getView().findViewById(R.id.quick_install_layout);
        assertEquals(View.VISIBLE, oneKey.getVisibility());
        page.getView().findViewById(R.id.quick_install).performClick();
        HomeScreens.idleFor(100);
        DialogFragment picker = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("quickInstallDialog");
        picker.getDialog().findViewById(R.id.quick_install_btn).performClick();
        // the favourites offer comes after every picked app is queued
        String collectTitle = main.getString(R.string.quick_install_collect_title);
        HomeScreens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && collectTitle.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // queued, running, or (a small file on this fast link) already downloaded
        DownloadHost downloads = ElrariaMarketApp.getInstance().getAppManagerBase();
        for (int i = 0; i < adapter.getCount(); i++) {
            int aid = ((AppBaseInfo) adapter.getItem(i)).apkID;
            assertTrue("queued " + aid, downloads.getDownload(aid) != null
                    || downloads.getNotifier().getState(aid) == Download.DownloadState.SUCCESS.ordinal());
        }

        // the favourites offer needs a logon: the logon screen, then back on the page they are added
        AlertDialog collect = ShadowAlertDialog.getLatestAlertDialog();
        collect.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeScreens.started(main, ElrariaLogonActivity.class);
        controller.pause();
        ElrariaLogonActivity logon = Robolectric.buildActivity(ElrariaLogonActivity.class).setup().get();
        ((EditText) logon.findViewById(R.id.logon_user)).setText("alice");
        ((EditText) logon.findViewById(R.id.logon_pwd)).setText("secret1");
        logon.findViewById(R.id.btn_logon).performClick();
        HomeScreens.until(logon::isFinishing);
        controller.resume();
        HomeScreens.until(() -> alice.market.has("favorites") && alice.market.getJSONArray("favorites").length() == 9);
        assertTrue(server.asked.contains("favAddSoft"));
    }
}
