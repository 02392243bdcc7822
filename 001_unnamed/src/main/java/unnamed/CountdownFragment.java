/*
 * Gives fragments a message line and a timed action button. bindMessageAndEdit sets messageView,
 * builds an ErrorHideWatcher for it and attaches that watcher to the given edit field.
 * startCountdown schedules a CountdownTimerTask on timer, which posts tick to handler once a
 * second. CountdownTick then reads and lowers countdown and updates actionButton, waitingView and
 * actionLabel, so these fields are shared with it.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownFragment extends BaseFragment {
    Handler handler = new Handler();
    TimerTask timerTask;
    Timer timer;
    Runnable tick;
    int countdown;
    Button actionButton;
    View waitingView;
    String actionLabel;
    protected TextView messageView;
    private ErrorHideWatcher textWatcher;

    public CountdownFragment() {
        super();
        tick = new CountdownTick(this);
    }

    protected void onRetry() {
    }

    protected final void hideMessage() {
        if (messageView != null) {
            // INVISIBLE keeps the view's layout space, so nearby views do not shift when a message
            // appears or goes.
            messageView.setVisibility(View.INVISIBLE);
        }
    }

    protected final void showMessage(int messageId) {
        if (messageView != null) {
            messageView.setText(messageId);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    protected final void bindMessageView(TextView textView) {
        bindMessageAndEdit(textView, null);
    }

    protected final void bindMessageAndEdit(TextView tv, EditText et) {
        messageView = tv;
        if (messageView != null) {
            textWatcher = new ErrorHideWatcher(messageView);
        }
        hideMessage();
        if (et != null && (et != null && (textWatcher != null))) {
            et.addTextChangedListener(textWatcher);
        }
    }

    protected final void showMessage(String errorMessage) {
        if (messageView != null) {
            messageView.setText(errorMessage);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    final void startCountdown(int i) {
        // A run starts only when a timer exists and countdown is at or below zero, so calls during
        // a running countdown are ignored. The value is clamped to 0..30: 45 gives 30 and -5 gives
        // 0.
        if (timer != null && countdown <= 0) {
            countdown = Math.max(Math.min(i, 30), 0);
            timerTask = new CountdownTimerTask(this);
            timer.schedule(timerTask, 0, 1000L);
        }
    }


}
