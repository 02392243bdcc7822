/*
 * Activation step for changing the account's phone number, built on BaseActivationFragment with
 * the "mobile" type. startTask hands the typed captcha to CaptchaSubmitTask on the server thread
 * pool. That task's what 11 reply opens the registration captcha screen with the session id and
 * code. requestData asks for the captcha to be resent and repairs a missing or expired session
 * through refreshSession. Results from the launched screen are passed up to the host activity,
 * which then finishes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenor.pay.NduoPayApp;
import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.RegisterActivity;

@SuppressLint("ValidFragment")
public final class ModifyPhoneFragment extends BaseActivationFragment
        implements View.OnClickListener {

    public ModifyPhoneFragment() {
    }

    /**
     * Passes the "mobile" type and the phone number to the base fragment, which refreshSession
     * later reads as this.type.
     */
    public ModifyPhoneFragment(String phone) {
        super("mobile", phone);
    }

    String captchaCode;

    EditText captchaInput;

    @Override
    protected final void initViews() {
        // The base class builds the shared views first; the lines below only adjust margin, texts
        // and the error binding for the phone flow.
        super.initViews();

        ((RelativeLayout.LayoutParams) this.rootView.findViewById(R.id.username_lbl).getLayoutParams())
                .topMargin = (int) (6.0F * NduoPayApp.displayMetrics.density);

        this.captchaInput = ((EditText) this.rootView.findViewById(R.id.captcha));

        TextView noticeView = (TextView) this.rootView.findViewById(R.id.notice);
        noticeView.setText(R.string.nduo_modify_notice_phone);

        ((Button) this.rootView.findViewById(R.id.complete_btn)).setText(R.string.fetch_pwd_next_step);

        bindMessageAndEdit((TextView) this.rootView.findViewById(R.id.error_message), this.captchaInput);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.telephony_activition;
    }

    @Override
    protected final MutablePair requestData() {
        // Stamps the current time as the range's end before asking for a resend; a null range is
        // skipped.
        TimeRange range = getTimeRange();

        if (range != null) {
            range.endTime = System.currentTimeMillis();
        }

        String sessionId = getSessionId();

        MutablePair result = (MutablePair) new ResendModifyCaptchaRequest().request(sessionId);
        // Other non-200 codes come back unchanged so the caller can report them.
        if (((Integer) result.first).intValue() != 200) {
            // Missing or expired session: refresh it and report success if a new one was obtained
            if ((TextUtils.isEmpty(sessionId)) || (((Integer) result.first).intValue() == -4006)) {
                refreshSession();
                if (!TextUtils.isEmpty(getSessionId())) {
                    result.first = 200;
                } else {
                    result = null;
                }
            }
        }
        return result;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // Request code 0 forwards the child's result to the host activity and finishes it;
                // the base handler still runs afterwards.
                this.activity.setResult(resultCode);
                this.activity.finish();

                // The loading indicator is hidden only on RESULT_OK; other results finish the
                // activity without that call.
                if (resultCode == Activity.RESULT_OK) {
                    hideLoading();
                }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void onTaskResult(int what, Object obj) {
        switch (what) {
            case 11:
                FragmentActivity hostActivity = this.activity;
                // The host activity is null once the fragment is detached, and the reply is then
                // dropped.
                if (hostActivity != null) {
                    String sessionId = getSessionId();
                    String code = this.captchaCode;
                    hideLoading();
                    RegisterActivity.startCaptcha(hostActivity, sessionId, code, "mobile");
                }
        }
    }

    @Override
    protected final int startTask() {
        // Returns -1 with an error message when the captcha box is empty, and 1 once the submit
        // task is queued.
        int flag = -1;
        if (this.captchaInput.length() <= 0) {
            showMessage(R.string.fetch_pwd_error_input_captcha);
        } else {
            ServerThreadPool.getInstance().post(new CaptchaSubmitTask(this));
            flag = 1;
        }
        return flag;
    }

    @Override
    protected final String getLogTag() {
        return "TelModifyFragment";
    }

    @Override
    protected final boolean refreshSession() {
        // On 200 the returned TimeRange replaces the stored one; any other code is posted to the
        // handler as what 0 with the code in arg1.
        MutablePair result = (MutablePair) new ModifyInfoRequest().request(this.type);
        if (((Integer) result.first).intValue() == 200) {
            setTimeRange((TimeRange) result.second);
        } else {
            this.handler.obtainMessage(0, ((Integer) result.first).intValue(), 0, result.second).sendToTarget();
        }
        // Returns true on both paths; requestData checks for a session id instead of relying on
        // this value.
        boolean flag = true;
        return flag;
    }
}
