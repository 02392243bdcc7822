/*
 * Dialog fragment around a ProgressDialog that cannot be cancelled by back or by touching outside.
 * newInstance stores the downloading title under the "title" key, and onCreateDialog reads it
 * back. Callers push progress through setProgress, which is ignored until the dialog exists and is
 * showing.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.elraria.nmarket.R;

/**
 * 下载进度栏，显示字符串"正在下载", 和一个百分比进度
 */
public final class DownloadProgressFragment extends BaseDialogFragment {

    private Context context;

    public static DownloadProgressFragment newInstance() {
        DownloadProgressFragment downloadprogressfragment = new DownloadProgressFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("title", R.string.downloading);
        downloadprogressfragment.setArguments(bundle);
        return downloadprogressfragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        Bundle bundle = getArguments();
        ProgressDialog progressdialog = new ProgressDialog(context);
        progressdialog.setTitle(bundle.getInt("title"));
        // Max is 100, so setProgress takes a percentage; for example 45 fills the bar to 45 of
        // 100.
        progressdialog.setProgressStyle(1);
        progressdialog.setMax(100);
        progressdialog.setCancelable(false);
        progressdialog.setCanceledOnTouchOutside(false);
        return progressdialog;
    }

    public final void setProgress(int i) {
        ProgressDialog progressdialog = (ProgressDialog) getDialog();
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog.setProgress(i);
        }
    }

    @Override
    public final void onDestroyView() {
        // Turns off instance retention before the view is torn down, so the fragment is not kept
        // across a configuration change.
        setRetainInstance(false);
        super.onDestroyView();
    }
}
