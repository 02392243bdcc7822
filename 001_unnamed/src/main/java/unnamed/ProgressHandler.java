/*
 * Receives the polling thread's messages on the main looper. Once the owner's task reports
 * finished, it notifies the owner's listener, using the owner's notified flag so that completion
 * is reported once per download.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.android.app.exception.AppErrorException;

final class ProgressHandler extends Handler {
    final DownloadManager owner;

    public ProgressHandler(DownloadManager owner) {
        // Bound to the main looper so that listener callbacks run on the UI thread, even though
        // DownloadSetupTask sends from a background thread.
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (owner.listener != null) {
            DownloadListener listener = owner.listener;
            if (listener != null) {
                // Only two values are used: 50 while running and 100 once isFinished returns true.
                // No byte-level progress is computed.
                float progress = 50;
                try {
                    DownloadManager.checkDownloadState();
                    if (owner.task.isFinished()) {
                        progress = 100;
                    }
                    if (owner.task.isFinished()) {
                        if (!owner.notified) {
                            // Set before the listener call, so later messages, including the extra
                            // one sent after the poll loop, do not report again.
                            owner.notified = true;
                            if (progress == 100) {
                                owner.listener.onSuccess();
                            } else {
                                owner.listener.onFailure();
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any exception, such as from a null task, calls onFailure on every such
                    // message, without checking notified.
                    owner.listener.onFailure();
                    AppErrorException.printException(DownloadManager.class, null, ex);
                }
            }
        }
    }
}
