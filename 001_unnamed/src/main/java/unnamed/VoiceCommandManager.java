/*
 * Drives voice features on the market screen. It checks for a speech recognizer and the voice
 * search package, fetches that package's info in the background, and shows one of three lazily
 * built dialogs. It also turns a recognized phrase into a tab switch, an exit or a search.
 * dialogs, voiceApkInfo and requestPending are shared between the instance methods, the fetch task
 * posted to ServerThreadPool and the static helpers that take the manager as an argument. Request
 * code 1 links startVoiceRecognition to onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.AppSearchActivity;
import com.elraria.nmarket.activity.ElrariaMarketActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.ArrayList;

public final class VoiceCommandManager {
    /**
     * Array position is the tab index passed to selectTab. nav_search sits at 3, which matches the
     * openTab(3, ...) used for searches.
     */
    public static final int[] navTitleIds = {
        R.string.nav_home,
        R.string.nav_category,
        R.string.nav_ranking,
        R.string.nav_search,
        R.string.nav_options
    };

    /**
     * While set, requestVoiceApkInfo posts no further fetch. Only clearRequestPending resets it.
     */
    boolean requestPending;
    Activity activity;
    private String[] closeCommands;
    /**
     * Indexed by dialog type: 0 voice help, 1 install prompt, 2 download wait. Each slot is built
     * on first show and reused afterwards.
     */
    Dialog[] dialogs;
    /**
     * Bound to the main looper, so the delayed dismissal in showDownloadProgress runs on the UI
     * thread.
     */
    private Handler handler;
    /**
     * Info for the voice search package. isGoogleVoiceSearchInstalled sets it from an installed
     * copy, and startVoiceApkDownload needs it to carry a non-empty downloadUrl.
     */
    AppBaseInfo voiceApkInfo;
    private String[] openCommands;
    private String[] searchCommands;
    private String[] downloadCommands;

    public VoiceCommandManager(Activity activity) {
        this.requestPending = false;
        this.dialogs = new Dialog[3];
        this.activity = activity;
        this.handler = new Handler(this.activity.getMainLooper());
        Resources res = activity.getResources();
        // Command phrases are loaded once here. onActivityResult matches them as case-insensitive
        // phrase prefixes.
        this.openCommands = res.getStringArray(R.array.voice_command_open);
        this.closeCommands = res.getStringArray(R.array.voice_command_close);
        this.searchCommands = res.getStringArray(R.array.voice_command_search);
        this.downloadCommands = res.getStringArray(R.array.voice_command_download);
    }

    /**
     * Type 0 is a help dialog with DialogCloseListener on OK, and type 1 an install prompt with
     * VoiceInstallConfirmListener on OK. Type 2 is a titled ProgressDialog whose message
     * showDownloadProgress sets each time. Any other type returns null.
     */
    private Dialog createDialog(int dialogType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        Dialog createdDialog = null;
        switch (dialogType) {
        case 1: // voice search install prompt
            builder.setTitle(R.string.exit_confirm_title)
                .setMessage(R.string.voicesoft_install_dialog_content)
                .setPositiveButton(R.string.ok, new VoiceInstallConfirmListener(this))
                .setNegativeButton(R.string.cancel, null)
                .create();
            createdDialog = builder.create();
            break;
        case 0: // voice help
            builder.setTitle(R.string.getvoice_failed)
                .setMessage(R.string.download_voice_help)
                .setPositiveButton(R.string.ok, new DialogCloseListener(this))
                .setNegativeButton(R.string.cancel, null);
            createdDialog = builder.create();
            break;
        case 2: { // download wait
            createdDialog = new ProgressDialog(this.activity);
            Dialog dialog = createdDialog;
            dialog.setTitle(R.string.exit_confirm_title);
            break;
        }
        }
        return createdDialog;
    }

    private void showDialog(int type) {
        // Only one managed dialog shows at a time; if any of the three is showing, the request is
        // dropped without notice.
        boolean hasShownDialog = false;
        for (int i = 0; i < this.dialogs.length; i++) {
            if (this.dialogs[i] != null && this.dialogs[i].isShowing()) {
                hasShownDialog = true;
                break;
            }
        }
        if (!hasShownDialog) {
            Dialog dialog = this.dialogs[type];
            if (dialog == null) {
                dialog = createDialog(type);
                this.dialogs[type] = dialog;
            }
            dialog.show();
        }
    }

    static void clearRequestPending(VoiceCommandManager manager) {
        manager.requestPending = false;
    }

    static void startVoiceApkDownload(VoiceCommandManager manager) {
        // Downloads only with a non-empty downloadUrl; otherwise it shows the network-exception
        // toast instead.
        if (manager.voiceApkInfo != null && manager.voiceApkInfo.downloadUrl != null && !"".equals(manager.voiceApkInfo.downloadUrl)) {
            DownloadHost appManager = ElrariaMarketApp.getInstance().getAppManagerBase();
            // Queues the download on the app's DownloadHost with type DOWNLOAD and source
            // "search".
            DownloadItem request = new DownloadItem(Download.DownloadType.DOWNLOAD, "search", 0, manager.voiceApkInfo.extractApkWrapper());
            appManager.addDownload(request);
        } else {
            Toast.makeText(manager.activity, R.string.toast_network_exception, Toast.LENGTH_LONG).show();
        }
    }

    private void requestVoiceApkInfo() {
        // Guards against duplicate fetches: a second call while one is pending only logs.
        if (this.requestPending) {
            VolleyLog.logVerbose("want to obtainVoiceApkInfoFromServer after sending request");
            return;
        }
        VoiceInfoFetchTask fetchTask = new VoiceInfoFetchTask(this);
        ServerThreadPool.getInstance().post(fetchTask);
        this.requestPending = true;
    }

    public final void showVoiceHelpDialog() {
        showDialog(0);
    }

    public final void startVoiceRecognition(Activity activity) {
        // Asks for up to 5 candidate phrases, though onActivityResult uses only the first.
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        intent.putExtra("android.speech.extra.PROMPT", this.activity.getString(R.string.voice_command_info));
        intent.putExtra("calling_package", activity.getPackageName());
        intent.putExtra("android.speech.extra.MAX_RESULTS", 5);
        try {
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
        }
    }

    public final boolean isVoiceRecognitionAvailable() {
        PackageManager pm = this.activity.getPackageManager();
        // True when at least one installed activity handles RECOGNIZE_SPEECH.
        return pm.queryIntentActivities(new Intent("android.speech.action.RECOGNIZE_SPEECH"), 0).size() > 0;
    }

    public final void showExitConfirmDialog() {
        // Shows dialog type 1, the voice search install prompt.
        showDialog(1);
    }

    public final boolean isGoogleVoiceSearchInstalled() {
        boolean available = true;
        PackageResolver resolver = PackageResolver.getInstance();
        // Reading and replacing voiceApkInfo happens under this object's lock.
        ResolvedPackageInfo packageInfo = resolver.findLatestApkFile(this.activity, "com.google.android.voicesearch");
        synchronized (this) {
            AppBaseInfo newInfo = this.voiceApkInfo;
            if (packageInfo != null) {
                // An installed copy replaces any cached info: priority, title and url are copied
                // into apkID, apkName and packageName, and the new object has no downloadUrl.
                newInfo = new AppBaseInfo();
                newInfo.apkID = packageInfo.priority;
                newInfo.apkName = packageInfo.title;
                newInfo.packageName = packageInfo.url;
                this.voiceApkInfo = newInfo;
            } else {
                // When no copy is installed, info is fetched only if none with a download URL is
                // cached yet, and the method returns false either way.
                if (newInfo == null || newInfo.downloadUrl == null || "".equals(newInfo.downloadUrl)) {
                    requestVoiceApkInfo();
                }
                available = false;
            }
        }
        return available;
    }

    public final void showDownloadProgress() {
        boolean hasShownDialog = false;
        for (int i = 0; i < this.dialogs.length; i++) {
            if (this.dialogs[i] != null && this.dialogs[i].isShowing()) {
                hasShownDialog = true;
                break;
            }
        }
        if (!hasShownDialog) {
            ProgressDialog dialog = (ProgressDialog) this.dialogs[2];
            if (dialog == null) {
                dialog = (ProgressDialog) createDialog(2);
                this.dialogs[2] = dialog;
            }
            // voiceApkInfo must be non-null here, because its apkName fills the message.
            dialog.setMessage(this.activity.getString(R.string.confirm_downingwait_content, this.voiceApkInfo.apkName));
            dialog.show();
            // The dialog closes after 3000 ms through DismissProgressTask on the main-looper
            // handler.
            this.handler.postDelayed(new DismissProgressTask(this), 3000);
        }
    }

    /**
     * Acts on a voice recognition (request code 1, RESULT_OK) started from the market screen. The
     * first phrase is read as a command: an open command followed by a tab's title opens that
     * tab, a close command leaves the market, a search or download command searches the words
     * after it; any other phrase is searched as it is.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> matches = data.getStringArrayListExtra("android.speech.extra.RESULTS");
        ElrariaMarketActivity market = ElrariaMarketActivity.getInstance();
        if (matches == null || matches.isEmpty() || market == null) {
            return;
        }
        String phrase = matches.get(0).trim();
        // Example: phrase "Open Ranking" with open command "open" yields "Ranking"; if that equals
        // nav_ranking's text, tab 2 is selected. An open command that names no tab falls through
        // to the close and search checks.
        String target = afterCommand(phrase, this.openCommands);
        if (target != null) {
            for (int i = 0; i < navTitleIds.length; i++) {
                if (target.equalsIgnoreCase(this.activity.getString(navTitleIds[i]))) {
                    market.selectTab(i);
                    return;
                }
            }
        }
        if (afterCommand(phrase, this.closeCommands) != null) {
            market.finish();
            return;
        }
        String words = afterCommand(phrase, this.searchCommands);
        if (words == null) {
            words = afterCommand(phrase, this.downloadCommands);
        }
        // Falls back to the whole phrase when no search or download command matches, or when one
        // matches with nothing after it.
        if (words == null || words.length() == 0) {
            words = phrase;
        }
        Intent search = new Intent(this.activity, AppSearchActivity.class);
        search.setData(Uri.parse("market://search?q=" + Uri.encode(words)));
        market.openTab(3, search, true);
    }

    /**
     * The rest of phrase after the first command it starts with, or null when it starts with
     * none.
     */
    private static String afterCommand(String phrase, String[] commands) {
        for (String command : commands) {
            // Lowercases both sides but cuts by the command's own length. An empty command in a
            // resource array would match every phrase and return it whole.
            if (phrase.toLowerCase().startsWith(command.toLowerCase())) {
                return phrase.substring(command.length()).trim();
            }
        }
        return null;
    }

    /**
     * True only when info is cached and the DownloadHost already holds a download with its apkID.
     * With no info, it starts a fetch and returns false.
     */
    public final boolean isVoiceApkAvailable() {
        boolean isAvailable = true;
        AppBaseInfo apkInfo = this.voiceApkInfo;
        if (apkInfo == null) {
            requestVoiceApkInfo();
            isAvailable = false;
        } else {
            ElrariaMarketApp app = (ElrariaMarketApp) this.activity.getApplication();
            DownloadHost manager = app.getAppManagerBase();
            if (manager.getDownload(apkInfo.apkID) == null) {
                isAvailable = false;
            }
        }
        return isAvailable;
    }


}
