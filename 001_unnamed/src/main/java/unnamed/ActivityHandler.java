/*
 * Runs deferred lifecycle work for a FragmentActivity on the handler's thread: message 1 completes
 * a pending stop, and message 2 resumes fragments and then flushes their queued actions.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

/**
 * FragmentActivity的消息處理器
 *
 */
public final class ActivityHandler extends Handler {
    final FragmentActivity activity;
    /**
     * 構造函數
     * @param activity Activity對象
     */
    public ActivityHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The stop is completed only if the activity is still stopped when the message
                // arrives, so a restart in between skips it.
                if (this.activity.mStopped) {
                    this.activity.doReallyStop(false);
                }
                break;
            case 2:
                this.activity.onResumeFragments();
                this.activity.mFragments.execPendingActions();
                break;
            default:
                super.handleMessage(msg);
        }
    }

}
