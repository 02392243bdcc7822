/*
 * Hosts the home menu: it builds a pinned list with HomeMenuAdapter and keeps the state that
 * adapter reads while binding and handling clicks, such as download and update counts, the avatar
 * bitmap and size, login follow-ups and the auto-install download. onCreate registers the fragment
 * and its two helper listeners with the application's notifier, task manager, update manager and
 * packages manager, and onDestroy removes all four, so each count change ends in
 * notifyDataSetChanged. Confirming the auto-install prompt starts a DownloadTask whose progress
 * drives a DownloadDialog and whose completion installs the file.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.AccountHomeActivity;
import com.elraria.nmarket.activity.BackupRecoveryActivity;
import com.elraria.nmarket.activity.MainActivity;
import com.elraria.nmarket.activity.PocketHomeActivity;
import com.elraria.nmarket.activity.WebActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.UpdateAppInfo;
import com.elraria.nmarket.view.PinnedListView;

public final class HomeSectionFragment extends BaseFragment
    implements SwitchListener, ConfirmListener, DownloadTaskObserver, ProgressListener, android.view.View.OnClickListener
{

    /**
     * Created only when the auto-install download starts, so it is null before that.
     */
    DownloadDialog progressDialog;
    Context context;
    Bitmap avatar;
    private Button earnMoneyButton;
    HomeMenuAdapter menuAdapter;
    ElrariaMarketApp app;
    private PinnedListView listView;
    /**
     * True from the start of the auto-install download until onComplete; it blocks a second
     * download and makes the adapter's scan entry reshow this dialog instead of prompting.
     */
    boolean updating;
    int avatarWidth;
    private View morePocketLayout;
    int avatarHeight;
    /**
     * Badge counts read by the adapter, seeded from MainActivity in onCreateView and then updated
     * by the listeners.
     */
    int updateCount;
    int downloadCount;
    Handler handler;
    private CountListener countListener;
    private UpdateListener taskListener;

    public HomeSectionFragment()
    {
        updateCount = 0;
        downloadCount = 0;
        handler = new Handler();
        countListener = new HomeCountListener(this);
        taskListener = new HomeTaskListener(this);
    }

    public static HomeSectionFragment newInstance()
    {
        return new HomeSectionFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.mg_section_layout, container, false);
        listView = (PinnedListView)view.findViewById(R.id.ls_section_composer);
        morePocketLayout = view.findViewById(R.id.more_pocket_layout);
        morePocketLayout.setVisibility(View.VISIBLE);
        listView.setPadding(0, DensityUtil.dpToPx(74), 0, 0);
        earnMoneyButton = (Button)view.findViewById(R.id.earn_money_now_btn);
        listView.setPinnedView(inflater.inflate(R.layout.mg_section_header_view, listView, false));
        // The adapter calls getActivity() in its constructor, which holds here because the
        // fragment is attached by the time its view is created.
        menuAdapter = new HomeMenuAdapter(this);
        listView.setAdapter(menuAdapter);
        updateCount = MainActivity.updateCount;
        downloadCount = MainActivity.downloadCount;
        earnMoneyButton.setOnClickListener(this);
        morePocketLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onPercentChanged(int progress)
    {
        if (progressDialog != null)
            progressDialog.setProgress(progress);
    }

    /**
     * Finishes the action that needed a login: 101 opens the account home and 102 the backup
     * screen, each only when the login activity returned RESULT_OK.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
        case 101:
            if (resultCode == Activity.RESULT_OK)
                AccountHomeActivity.startAccountHome(context);
            break;

        case 102:
            if (resultCode == Activity.RESULT_OK)
                BackupRecoveryActivity.startBackupRecovery(context);
            break;

        default:
            break;
        }
    }

    @Override
    public final void onSwitch(boolean enabled)
    {
        if (enabled)
        {
            ElrariaMarketApp.getInstance().clearCaches();
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears updating so a new download can start; the file is passed to the installer whenever a
     * progress dialog exists.
     */
    @Override
    public final void onComplete(boolean success, UpdateAppInfo info, String file)
    {
        updating = false;
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            PackageUtils.installApk(context, file);
        }
    }

    /**
     * Does nothing while a download is running. Otherwise it requires mounted external storage,
     * then downloads the fixed auto-install package, sets updating and opens a progress dialog at
     * 0.
     */
    @Override
    public final void onConfirm()
    {
        if (!updating)
        {
            if (!StorageUtils.isExternalStorageMounted())
                Toast.makeText(context, R.string.no_sdcard_prompt, Toast.LENGTH_SHORT).show();
            else
            {
                UpdateAppInfo updateAppInfo = new UpdateAppInfo();
                updateAppInfo.downloadUrl = "https://market.example/uploads/AutoInstall.apk";
                updateAppInfo.packageName = "com.elraria.autoinstall";
                DownloadTask downloadtask = new DownloadTask(updateAppInfo, this);
                downloadtask.execute(NetworkUtil.getNetworkInfo(context));
                updating = true;
                progressDialog = new DownloadDialog(context);
                progressDialog.show();
                progressDialog.setTitle(R.string.autoinstall_downloading);
                progressDialog.setProgress(0);
            }
        }
    }

    /**
     * Takes the number of active downloads as the download badge; onResume feeds it the size of
     * the notifier's current active-download list.
     */
    @Override
    public final void onProgress(int progress)
    {
        downloadCount = progress;
        if (menuAdapter != null)
            menuAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        app = ElrariaMarketApp.getInstance();
        // Each registration here has a matching removal in onDestroy; leaving one in place would
        // keep calling into a destroyed fragment.
        app.getAppManagerBase().getNotifier().addActiveCountListener(this);
        app.getTaskManager().addSwitchListener(this);
        // context is the host activity and is set before the avatar decode that needs its
        // resources.
        context = getActivity();
        avatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.face);
        avatarWidth = DensityUtil.dpToPx(56);
        avatarHeight = DensityUtil.dpToPx(56);
        UpdateManager.getInstance().addListener(taskListener);
        ElrariaMarketApp.getInstance().getPackagesManager().addUpdateCountListener(countListener);
    }

    public final boolean isShowingMenu()
    {
        return false;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        onProgress(ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier().getActiveDownloads().size());
        if (menuAdapter != null)
            menuAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the progress dialog while paused; updating stays true, so tapping the scan entry later
     * shows the dialog again.
     */
    @Override
    public final void onPause()
    {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public final void onDestroy()
    {
        UpdateManager.getInstance().removeListener(taskListener);
        ElrariaMarketApp.getInstance().getPackagesManager().removeUpdateCountListener(countListener);
        ElrariaMarketApp.getInstance().getTaskManager().removeSwitchListener(this);
        ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier().removeActiveCountListener(this);
        super.onDestroy();
    }

    /**
     * Serves both the earn-money button and the pocket area: a logged-in user with hasUpdate set
     * goes to the pocket home, anyone else to the intro web page.
     */
    @Override
    public final void onClick(View view)
    {
        if (ElrariaMarketApp.getInstance().isLoggedIn() && ElrariaMarketApp.getInstance().hasUpdate())
            PocketHomeActivity.start(context);
        else
            WebActivity.start(context, ServerUrls.MINI_INTRO_URL, getString(R.string.account_makemoney),
                    WebActivity.Button_On_Bottom_Type.GET_MARKET.ordinal());
    }
}
