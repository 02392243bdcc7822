/*
 * Shows a sectioned list of system apps that can be removed. refreshList rebuilds the sections:
 * the sorted system apps from the PackagesManager, then the list from
 * AppListHelper.getLocalPackages. It then binds or refreshes a SystemAppAdapter, and the package
 * added and removed callbacks run it again. loadData asks WhiteListProtocol for a whitelist, and
 * onLoaded marks matching apps in the first section as removable. Static helpers show confirmation
 * dialogs that hand the chosen app and position to the uninstall or delete listeners, manage one
 * progress dialog, and delete apk files. context is set only in onActivityCreated, so every dialog
 * helper needs that step done first.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.UninstallActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.entity.AppBaseInfo;
import com.elraria.nmarket.view.PinnedListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UninstallFragment extends BaseFragment implements FileChangeCallback {
    /**
     * Decoded once in onCreate from the default icon drawable.
     */
    Bitmap defaultIcon;
    /**
     * The hosting activity, assigned in onActivityCreated; deleteApkFile and postUninstallDone
     * cast it to UninstallActivity.
     */
    Context context;
    /**
     * Holds only the most recently shown dialog, because each showProgressDialog call replaces it.
     */
    ProgressDialog progressDialog;
    private PackagesManager packagesManager;
    BitmapLoader downloadManager;
    /**
     * Pairs of section title and app list. Index 0 is the system app section only when there are
     * system apps, and onLoaded always reads index 0.
     */
    List<Pair<String, List<AppBaseInfo>>> sections;
    private PinnedListView listView;
    SystemAppAdapter adapter;
    private View loadingView;
    boolean loaded;

    public static UninstallFragment newInstance() {
        return new UninstallFragment();
    }

    static void dismissProgressDialog(UninstallFragment fragment) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
    }

    /**
     * The app name falls back to packageName when localApkName is null or empty. Apps on the
     * sdcard get the delete wording and the others get the uninstall wording. Confirm passes the
     * app and its list position to UninstallSystemAppListener, and cancel has no listener, so it
     * only closes the dialog.
     */
    static void showUninstallDialog(UninstallFragment fragment, PackagesManager.LocalAppInfo info, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
        builder.setTitle(R.string.exit_confirm_title);
        String appName;
        if (TextUtils.isEmpty(info.localApkName)) {
            appName = info.packageName;
        } else {
            appName = info.localApkName;
        }
        if (info.isInSdcard) {
            builder.setMessage(String.format(fragment.getString(R.string.delete_system_app_btn), appName));
        } else {
            builder.setMessage(String.format(fragment.getString(R.string.uninstall_system_app_btn), appName));
        }
        builder.setPositiveButton(R.string.confirm, new UninstallSystemAppListener(fragment, info, position));
        builder.setNeutralButton(R.string.cancel, null);
        builder.create().show();
    }

    static void showProgressDialog(UninstallFragment fragment, String message) {
        // Does nothing while the fragment is detached. The dialog is indeterminate and not
        // cancelable, so it stays up until dismissProgressDialog.
        if (fragment.getActivity() != null) {
            fragment.progressDialog = new ProgressDialog(fragment.context);
            fragment.progressDialog.setMessage(message);
            fragment.progressDialog.setIndeterminate(true);
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.show();
        }
    }

    // deletes the apk and its odex file, then notifies on the UI thread
    static boolean deleteApkFile(UninstallFragment fragment, String path) {
        boolean deleted = false;
        File apkFile = new File(path);
        // Returns false without posting anything when no file exists at the path.
        if (apkFile.exists()) {
            StringBuffer buffer = new StringBuffer(path);
            // The odex path replaces everything from the last ".apk" onward, for example
            // "/system/app/Foo.apk" becomes "/system/app/Foo.odex".
            String basePath = buffer.substring(0, buffer.lastIndexOf(".apk"));
            File odexFile = new File(basePath + ".odex");
            if (odexFile.exists()) {
                odexFile.delete();
            }
            apkFile.delete();
            ((UninstallActivity) fragment.context).runOnUiThread(new UninstallDoneTask(fragment));
            // The results of both delete calls are not checked, so true only means the apk file
            // existed.
            deleted = true;
        }
        return deleted;
    }

    static void postUninstallDone(UninstallFragment fragment) {
        // Skips the post while context is still null, that is, before onActivityCreated.
        if (fragment.context != null) {
            ((UninstallActivity) fragment.context).runOnUiThread(new UninstallDoneTask(fragment));
        }
    }

    /**
     * Builds the same dialog as showUninstallDialog, except the non-sdcard case uses the no-sdcard
     * wording and confirm goes to DeleteSystemAppListener.
     */
    static void showUninstallNoSdcardDialog(UninstallFragment fragment, PackagesManager.LocalAppInfo info,
            int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
        builder.setTitle(R.string.exit_confirm_title);
        String appName;
        if (TextUtils.isEmpty(info.localApkName)) {
            appName = info.packageName;
        } else {
            appName = info.localApkName;
        }
        if (info.isInSdcard) {
            builder.setMessage(String.format(fragment.getString(R.string.delete_system_app_btn), appName));
        } else {
            builder.setMessage(String.format(
                    fragment.getString(R.string.uninstall_system_app_no_sdcard_dialog), appName));
        }
        builder.setPositiveButton(R.string.confirm, new DeleteSystemAppListener(fragment, info, position));
        builder.setNeutralButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Builds a new section list on every call and replaces the field. The adapter is created and
     * attached once, and later calls only notify it.
     */
    final void refreshList() {
        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        PackagesManager pm = ElrariaMarketApp.getInstance().getPackagesManager();
        List sectionsTmp = new ArrayList();

        // get system apps
        List preInstalledPackages = pm.listSystemApps();
        // Sorted by LocalApkNameComparator so the section reads in app-name order.
        Collections.sort(preInstalledPackages, new LocalApkNameComparator());

        // The system section is added only when it has entries, so without system apps the
        // removed-apps section becomes index 0.
        if (preInstalledPackages != null && preInstalledPackages.size() > 0) {
            Pair localSection = new Pair(app.getString(R.string.tv_system_soft), preInstalledPackages);
            sectionsTmp.add(localSection);
        }

        sections = sectionsTmp;

        // This section is appended whenever the list is non-null, even if it is empty.
        List uninstallSystemApps = AppListHelper.getLocalPackages();
        if (uninstallSystemApps != null) {
            Pair removeSystemSection = new Pair(
                    app.getString(R.string.tv_uninstall_system_soft), uninstallSystemApps);
            sections.add(removeSystemSection);
        }

        if (adapter == null) {
            adapter = new SystemAppAdapter(this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Hides the loading view that onCreateView made visible.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view lookups must come before refreshList, which uses listView and loadingView.
        View view = inflater.inflate(R.layout.layout_app_uninstall, container, false);
        listView = (PinnedListView) view.findViewById(R.id.pinnedlistview);
        view.findViewById(R.id.uninstall_title).setVisibility(View.GONE);

        loadingView = view.findViewById(R.id.full_loading_view);
        loadingView.setVisibility(View.VISIBLE);

        refreshList();

        return view;
    }

    @Override
    protected final Object loadData() {
        // Only a response whose first element is 200 counts as loaded. Anything
        // else goes to the base class.
        MutablePair pair = (MutablePair) new WhiteListProtocol().request();
        if (pair != null && ((Integer) pair.first).intValue() == 200) {
            // Sets the flag on the base class, not this class's field of the same name.
            super.loaded = true;
            return pair;
        } else {
            return super.loadData();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Dialog builders, showProgressDialog and the UI thread posts all read this field.
        context = getActivity();
    }

    @Override
    protected final void onLoaded(Object loadData) {
        // The second element of the response is the whitelist. Each system app whose packageName
        // appears in it is flagged removable, using a nested scan of the system list times the
        // whitelist.
        MutablePair dataResponse = (MutablePair) loadData;
        List removeWhiteList = (List) dataResponse.second;
        List systemAppList = (List) ((Pair) sections.get(0)).second;
        if (removeWhiteList != null && removeWhiteList.size() > 0 && systemAppList != null && systemAppList.size() > 0) {
            for (AppBaseInfo installedApk : (List<AppBaseInfo>) systemAppList) {
                for (AppBaseInfo whiteListedApp : (List<AppBaseInfo>) removeWhiteList) {
                    if (whiteListedApp.packageName.equals(installedApk.packageName)) {
                        installedApk.removable = true;
                    }
                }
            }
            // The adapter is redrawn only when both lists have entries; otherwise the flags stay
            // untouched.
            adapter.notifyDataSetChanged();
            return;
        }
    }

    @Override
    public final void onPackageAdded(String packageName) {
        // Any package change rebuilds the whole list; the package name is not used.
        refreshList();
    }

    @Override
    public final void onPackageRemoved(String packageName) {
        refreshList();
    }

    @Override
    public final boolean shouldLoad() {
        return super.shouldLoad();
    }

    @Override
    public final int tryLoad() {
        return super.tryLoad();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is what makes onPackageAdded and onPackageRemoved run.
        packagesManager = ElrariaMarketApp.getInstance().getPackagesManager();
        packagesManager.addStateListener(this);

        downloadManager = ElrariaMarketApp.getInstance().getImageLoader();
        defaultIcon = BitmapFactory.decodeResource(getActivity().getResources(),
                R.drawable.icon_default);
    }

    @Override
    public final void setUserVisibleHint(boolean visibleToUser) {
        super.setUserVisibleHint(visibleToUser);
    }

    /**
     * The only button is confirm, wired to CancelClickListener. This dialog also uses context, so
     * it must come after onActivityCreated.
     */
    public final void showRebootDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.tips_title_dialog);
        builder.setMessage(R.string.reboot_content_dialog).setPositiveButton(R.string.confirm,
                new CancelClickListener(this));

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
