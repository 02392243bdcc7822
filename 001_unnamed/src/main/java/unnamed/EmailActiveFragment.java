/*
 * Activation screen for an email account. The complete button runs a background check of whether
 * the user is activated, and the go-to-email button opens a mailbox page in WebActivity or in an
 * external viewer. Code 100 is handled both as a task result from the background check and as an
 * activity result carrying a "result" extra. Either path can close the host activity with
 * RESULT_OK.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.WebActivity;

@SuppressLint(value = {"ValidFragment"})
public final class EmailActiveFragment extends BaseActivationFragment implements View.OnClickListener {
    private View completeButton;
    private View gotoEmailButton;

    public EmailActiveFragment() {
        super();
    }

    // Passes the type "email" and the given value to the base fragment.
    public EmailActiveFragment(String value) {
        super("email", value);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        completeButton = rootView.findViewById(R.id.complete_btn);
        gotoEmailButton = rootView.findViewById(R.id.goto_email_btn);
        // Both buttons route to onClick, which first forwards every click to the base class.
        completeButton.setOnClickListener(this);
        gotoEmailButton.setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.notice)).setText(R.string.nduo_active_email_notice);
        this.bindMessageView(((TextView) rootView.findViewById(R.id.error_message)));
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.email_activition;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100: {
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("result");
                    int messageId = R.string.nduo_active_failed;
                    if ("success".equals(result)) {
                        this.hideLoading();
                        messageId = R.string.nduo_active_success;
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }

                    Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
                }

                break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void onTaskResult(int requestCode, Object result) {
        switch (requestCode) {
            case 100: {
                this.hideLoading();
                Activity activity = this.activity;
                if (activity == null) {
                    return;
                }

                Toast.makeText(context, ("1".equals(result) ? R.string.nduo_active_success : R.string.nduo_active_failed), Toast.LENGTH_SHORT).show();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            }
        }
    }

    @Override
    protected final int startTask() {
        ServerThreadPool.getInstance().post(new EmailActiveLoadRunnable(this));
        return 1;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        // If the current range's note is non-empty, WebActivity opens it and a result is expected
        // back. An empty or null note opens a fixed web address in the system viewer instead.
        if (v == gotoEmailButton) {
            TimeRange range = this.getTimeRange();
            AppLogger.logDebug("EmailActiveFragment", "goto email: " + range.note);
            if (!TextUtils.isEmpty(range.note)) {
                WebActivity.startForResult(this.activity, range.note, this.getString(R.string.goto_email_title));
            } else {
                this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.baidu.com/")));
            }
        }
    }
}
