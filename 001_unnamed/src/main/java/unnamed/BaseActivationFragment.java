package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.util.Timer;

/**
 * Base of the captcha steps for an email or a phone number (activate, modify). On start it asks
 * the server for the step's captcha id (refreshSession), which also sends the captcha; the resend
 * button is held back by a 30 second countdown and sends it again (requestData). The complete
 * button runs the subclass's startTask, whose runnable posts its result to handler: a 200 goes to
 * onTaskResult, any other code shows the server's message.
 */
public abstract class BaseActivationFragment extends CountdownFragment implements View.OnClickListener {
    protected FragmentActivity activity;
    protected android.content.Context context;
    protected View rootView;
    /**
     * "email" or "mobile", sent as "t" when the captcha id is fetched.
     */
    String type;
    /**
     * The email or phone number the step is for.
     */
    String inputValue;
    private TimeRange timeRange;
    private View completeButton;

    public BaseActivationFragment() {
        handler = new ActivationHandler(this);
    }

    public BaseActivationFragment(String type, String value) {
        this();
        this.type = type;
        this.inputValue = value;
    }

    protected abstract int getLayoutId();

    /**
     * Checks the input and posts the step's request; -1 when nothing was sent, 1 when it was.
     */
    protected abstract int startTask();

    /**
     * A result with code 200 posted to handler under the given what.
     */
    protected abstract void onTaskResult(int what, Object result);

    protected String getLogTag() {
        return "BaseActivationFragment";
    }

    protected final TimeRange getTimeRange() {
        return timeRange;
    }

    protected final void setTimeRange(TimeRange range) {
        this.timeRange = range;
    }

    /**
     * The captcha id of this step, null until the server has sent it.
     */
    final String getSessionId() {
        return timeRange == null ? null : timeRange.label;
    }

    protected final void hideLoading() {
        DensityUtil.dismissWaitDialog(getChildFragmentManager());
    }

    /**
     * Fetches the captcha id for type (runs off the main thread). Failures go to the handler as
     * message 0 with the code in arg1. Always true.
     */
    protected boolean refreshSession() {
        MutablePair result = (MutablePair) new ProtocolActivateInfo().request(this.type);
        if (((Integer) result.first).intValue() == 200) {
            setTimeRange((TimeRange) result.second);
        } else {
            this.handler.obtainMessage(0, ((Integer) result.first).intValue(), 0, result.second).sendToTarget();
        }
        return true;
    }

    /**
     * Sends the captcha again (runs off the main thread). A missing or expired captcha id (-4006)
     * is fetched anew instead, and then counts as 200; null when that fails too.
     */
    protected MutablePair requestData() {
        TimeRange range = getTimeRange();
        if (range != null) {
            range.endTime = System.currentTimeMillis();
        }
        String sessionId = getSessionId();
        MutablePair result = (MutablePair) new ResendActivateCaptchaProtocol().request(sessionId);
        if (((Integer) result.first).intValue() != 200
                && (TextUtils.isEmpty(sessionId) || ((Integer) result.first).intValue() == -4006)) {
            refreshSession();
            if (!TextUtils.isEmpty(getSessionId())) {
                result.first = 200;
            } else {
                result = null;
            }
        }
        return result;
    }

    protected void initViews() {
        TextView usernameView = (TextView) rootView.findViewById(R.id.username);
        // Longer values keep their first two characters in the prefix view; the rest is
        // ellipsized at the start once the view is measured.
        if (!TextUtils.isEmpty(inputValue)) {
            if (inputValue.length() > 2) {
                ((TextView) rootView.findViewById(R.id.username_prefix)).setText(inputValue.substring(0, 2));
                usernameView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new EllipsizeStartListener(usernameView, inputValue.substring(2)));
            } else {
                usernameView.setText(inputValue);
            }
        }
        actionButton = (Button) rootView.findViewById(R.id.btn_resend_gray);
        waitingView = rootView.findViewById(R.id.btn_resend);
        waitingView.setOnClickListener(new ResendClickListener(this));
        actionLabel = getString(R.string.label_btn_resend);
        completeButton = rootView.findViewById(R.id.complete_btn);
        completeButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        context = activity;
        timer = new Timer(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews();
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (timeRange == null) {
            DensityUtil.showWaitDialog(getChildFragmentManager());
            ServerThreadPool.getInstance().post(new LoadRunnable(this));
        }
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * The resend button: the countdown is already running again.
     */
    @Override
    protected void onRetry() {
        ServerThreadPool.getInstance().post(new ResendRunnable(this));
    }

    @Override
    public void onClick(View v) {
        if (v == completeButton) {
            hideMessage();
            if (startTask() > 0) {
                DensityUtil.showWaitDialog(getChildFragmentManager());
            }
        }
    }

    private static final class LoadRunnable implements Runnable {
        private final BaseActivationFragment fragment;

        LoadRunnable(BaseActivationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void run() {
            fragment.refreshSession();
            fragment.handler.obtainMessage(1).sendToTarget();
        }
    }

    private static final class ResendRunnable implements Runnable {
        private final BaseActivationFragment fragment;

        ResendRunnable(BaseActivationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void run() {
            MutablePair result = fragment.requestData();
            if (result == null) {
                fragment.handler.obtainMessage(0, -1, 0, null).sendToTarget();
            } else if (((Integer) result.first).intValue() != 200) {
                fragment.handler.obtainMessage(0, ((Integer) result.first).intValue(), 0, result.second).sendToTarget();
            }
        }
    }

    /**
     * What 0: a failure, obj the server's message. What 1: the captcha id has been fetched. Any
     * other what is a subclass request with its code in arg1.
     */
    private static final class ActivationHandler extends Handler {
        private final BaseActivationFragment fragment;

        ActivationHandler(BaseActivationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void handleMessage(Message msg) {
            if (!fragment.isAdded()) {
                return;
            }
            AppLogger.logDebug(fragment.getLogTag(), "what: " + msg.what + ", code: " + msg.arg1);
            if (msg.what == 1) {
                fragment.hideLoading();
                if (fragment.getTimeRange() != null) {
                    fragment.startCountdown(30);
                }
            } else if (msg.what != 0 && msg.arg1 == 200) {
                fragment.onTaskResult(msg.what, msg.obj);
            } else {
                fragment.hideLoading();
                if (msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
                    fragment.showMessage((String) msg.obj);
                } else {
                    fragment.showMessage(R.string.nduo_connect_server_error);
                }
            }
        }
    }
}
