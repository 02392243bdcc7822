/*
 * Screen for changing the account email through a captcha. startTask checks the captcha field and
 * posts CaptchaSubmitRunnable. Its result 21 opens the captcha step in RegisterActivity with the
 * session id and the stored value. requestData resends the captcha and calls refreshSession when
 * the session id is empty or the server answers -4006. The go-to-email button opens a mailbox
 * page.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.RegisterActivity;
import com.elraria.nmarket.activity.WebActivity;

@SuppressLint(value = {"ValidFragment"})
public final class EmailModifyFragment extends BaseActivationFragment implements View.OnClickListener {
    // Read by CaptchaSubmitRunnable on the pool thread.
    EditText captchaInput;
    private Button nextButton;
    // Written by CaptchaSubmitRunnable with the trimmed captcha input and passed on in
    // onTaskResult for result 21.
    String email;
    private View gotoEmailButton;

    public EmailModifyFragment() {
        super();
    }

    public EmailModifyFragment(String value) {
        super("email", value);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        nextButton = ((Button) rootView.findViewById(R.id.complete_btn));
        gotoEmailButton = rootView.findViewById(R.id.goto_email_btn);
        captchaInput = ((EditText) rootView.findViewById(R.id.captcha));
        // The layout is shared with EmailActiveFragment. This screen shows the captcha field and
        // relabels the complete button as the next step.
        captchaInput.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.fetch_pwd_next_step);
        nextButton.setOnClickListener(this);
        gotoEmailButton.setOnClickListener(this);
        bindMessageAndEdit(((TextView) rootView.findViewById(R.id.error_message)), captchaInput);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.email_activition;
    }

    @Override
    protected final MutablePair requestData() {
        // When a time range exists, its endTime is set to the current time before the resend.
        TimeRange range = this.getTimeRange();
        if (range != null) {
            range.endTime = System.currentTimeMillis();
        }

        ResendModifyCaptchaRequest request = new ResendModifyCaptchaRequest();
        String sessionId = this.getSessionId();
        MutablePair result = ((MutablePair) request.request(sessionId));
        // When the resend fails, fetch the verification info again
        if (((Integer) result.first).intValue() != 200 && (TextUtils.isEmpty(sessionId) || ((Integer) result.first).intValue() == -4006)) {
            this.refreshSession();
            // getSessionId is read again after refreshSession. A non-empty value is reported as 200
            // by editing the result in place, and an empty one returns null.
            if (!TextUtils.isEmpty(this.getSessionId())) {
                result.first = 200;
            } else {
                result = null;
            }
        }
        return result;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0: {
                activity.setResult(resultCode);
                activity.finish();
                if (resultCode == Activity.RESULT_OK) {
                    this.hideLoading();
                }
                break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void onTaskResult(int requestCode, Object result) {
        switch (requestCode) {
            // Result 21 with an attached activity hides loading and opens the captcha step with
            // type "email". The status code is not read here.
            case 21: {
                FragmentActivity activity = this.activity;
                if (activity != null) {
                    String sessionId = this.getSessionId();
                    String email = this.email;
                    this.hideLoading();
                    RegisterActivity.startCaptcha(activity, sessionId, email, "email");
                }
                break;
            }
        }
    }

    @Override
    protected final int startTask() {
        // An empty captcha field shows an error and returns -1 without posting anything. Otherwise
        // the submit is posted and the method returns 1.
        if (captchaInput.length() <= 0) {
            this.showMessage(R.string.fetch_pwd_error_input_captcha);
            return -1;
        }

        ServerThreadPool.getInstance().post(new CaptchaSubmitRunnable(this));
        return 1;
    }

    @Override
    protected final String getLogTag() {
        return "EmailModifyFragment";
    }

    @Override
    protected final boolean refreshSession() {
        MutablePair result = ((MutablePair) new ModifyInfoRequest().request(this.type));
        // On 200 the returned TimeRange becomes current. Any other status sends the status and
        // payload to the handler as message 0. Both paths return true.
        if (((Integer) result.first).intValue() == 200) {
            this.setTimeRange(((TimeRange) result.second));
            return true;
        }

        this.handler.obtainMessage(0, ((Integer) result.first).intValue(), 0, result.second).sendToTarget();
        return true;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        // Works like the EmailActiveFragment handler, but the page opens with WebActivity.start
        // and -1, with no result expected.
        if (v == gotoEmailButton) {
            TimeRange range = this.getTimeRange();
            AppLogger.logDebug("EmailModifyFragment", "goto email: " + range.note);
            if (!TextUtils.isEmpty(range.note)) {
                WebActivity.start(context, range.note, this.getString(R.string.goto_email_title), -1);
            } else {
                this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.baidu.com/")));
            }
        }
    }
}
