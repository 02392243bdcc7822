package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.UpdateAppInfo;

/**
 * Runs a backup delete request off the main thread: "deleteBackupPackage" removes one row, any
 * other action clears all.
 */
final class DeleteBackupTask extends AsyncTask {
    final RecoveryFragment activity;
    private String action;
    private UpdateAppInfo appInfo;
    private int position;

    private DeleteBackupTask(RecoveryFragment fragment, String action) {
        super();
        activity = fragment;
        this.action = action;
    }

    /**
     * The byte argument is unused; it only gives a package-visible way into the private
     * constructor.
     */
    DeleteBackupTask(RecoveryFragment fragment, String action, byte b) {
        this(fragment, action);
    }

    private DeleteBackupTask(RecoveryFragment fragment, String action, UpdateAppInfo updateAppInfo, int p) {
        super();
        activity = fragment;
        appInfo = updateAppInfo;
        position = p;
        this.action = action;
    }

    DeleteBackupTask(RecoveryFragment fragment, String action, UpdateAppInfo updateAppInfo, int p, byte b) {
        this(fragment, action, updateAppInfo, p);
    }

    /**
     * Returns true only for a non-null response with status 200.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        ProtocolBackupSoft protocolBackupSoft = new ProtocolBackupSoft();
        MutablePair result;
        if (action == "deleteBackupPackage") {
            result = (MutablePair) protocolBackupSoft.request(action, appInfo.packageName);
            if (result != null && (Integer) result.first == 200) {
                return true;
            }
        } else {
            result = (MutablePair) protocolBackupSoft.request(action);
            if (result != null && (Integer) result.first == 200) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dismisses the dialog, then on success has the handler update the list, passing the stored position for
     * a single delete.
     */
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Boolean) result);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (!Boolean.TRUE.equals(result)) {
            return;
        }
        if (action == "deleteBackupPackage") {
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(0, this.position, 0));
        } else {
            activity.handler.sendMessage(activity.handler.obtainMessage(1));
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        String message;
        if (action == "deleteBackupPackage") {
            // An empty apkName is formatted as an empty string.
            message = String.format(activity.context.getResources().getString(R.string.delete_backup_dialog), (TextUtils.isEmpty(appInfo.apkName)) ? "" : appInfo.apkName);
        } else {
            message = String.format(activity.context.getResources().getString(R.string.delete_all_backup_dialog));
        }
        // The dialog is shown only while the fragment is attached, and cannot be cancelled while
        // the request runs.
        if (activity.getActivity() != null) {
            activity.progressDialog = new ProgressDialog(activity.context);
            activity.progressDialog.setMessage(message);
            activity.progressDialog.setIndeterminate(true);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();
        }
    }
}
