/*
 * Dialog with a progress bar, a title and a confirm button, built from dialog_download in
 * onCreate. Callers update progress and title while a download runs, then showResult hides the bar
 * and shows the confirm button, whose DownloadDialogClickListener closes the dialog and opens
 * TrendActivity.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elraria.nmarket.R;

public final class DownloadDialog extends Dialog {

    private Button confirmButton;
    /**
     * Package-visible so the confirm listener can start TrendActivity with it.
     */
    Context context;
    private ProgressBar progressBar;
    private TextView titleView;

    public DownloadDialog(Context context) {
        super(context, R.style.Trend_Dialog);
        this.context = context;
    }

    /**
     * The views are looked up in onCreate, so setProgress, setTitle and showResult need the dialog
     * to have been created first, for example by show().
     */
    public final void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public final void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public final void showResult(int messageId) {
        titleView.setText(messageId);
        progressBar.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        setCanceledOnTouchOutside(true);
        progressBar = ((ProgressBar) findViewById(R.id.download_progress));
        titleView = ((TextView) findViewById(R.id.title));
        confirmButton = ((Button) findViewById(R.id.btn_confirm));
        confirmButton
                .setOnClickListener(new DownloadDialogClickListener(this));
    }
}
