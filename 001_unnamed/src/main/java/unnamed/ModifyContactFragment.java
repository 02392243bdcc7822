package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elraria.nmarket.R;

/**
 * Last step of changing the email or phone. It checks the new value against type and submits it
 * with the captchaId and captcha taken from the arguments.
 */
public final class ModifyContactFragment extends CountdownFragment
        implements View.OnClickListener {
    Handler handler5 = new ModifyContactHandler(this);
    private Button confirmButton;
    protected Context context;
    private EditText input;
    String captchaId;
    String captcha;
    String type;
    private View rootView;

    /**
     * type is expected to be "email" or "mobile". Any other value gets no notice, no hint and no
     * format check.
     */
    public static ModifyContactFragment newInstance(String id, String captcha, String type) {
        ModifyContactFragment fragment = new ModifyContactFragment();
        Bundle bundle = new Bundle();
        bundle.putString("captchaId", id);
        bundle.putString("captcha", captcha);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused; on reuse it is detached from its previous parent before
        // being returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.perfect_info, container, false);
            input = (EditText) this.rootView.findViewById(R.id.edit_text);
            confirmButton = (Button) this.rootView.findViewById(R.id.confirm);
            this.bindMessageAndEdit((TextView) this.rootView.findViewById(R.id.error_message), this.input);
            confirmButton.setText(R.string.nduo_reset_commit);
            TextView noticeTextView = (TextView) this.rootView.findViewById(R.id.notice);
            // Relies on type having been read in a_12. While type is null, neither branch matches.
            if ("email".equals(type)) {
                noticeTextView.setText(R.string.nduo_reset_email_notice);
                input.setHint(R.string.nduo_reset_email_hint);
            } else if ("mobile".equals(type)) {
                noticeTextView.setText(R.string.nduo_reset_phone_notice);
                input.setHint(R.string.nduo_reset_phone_hint);
            }
            confirmButton.setOnClickListener(this);
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Expects the arguments that newInstance always sets.
        captchaId = ((Fragment) this).getArguments().getString("captchaId");
        captcha = ((Fragment) this).getArguments().getString("captcha");
        type = ((Fragment) this).getArguments().getString("type");
    }

    @Override
    public void onClick(View v) {
        this.hideMessage();
        if (v == confirmButton) {
            String value = input.getText().toString();
            // Each check applies only to its own type. The raw, untrimmed text is both validated
            // and sent.
            if ("email".equals(type) && !InputValidator.isEmail(value)) {
                this.showMessage(R.string.register_prompt_invalid_email);
                return;
            }
            if ("mobile".equals(type) && !InputValidator.isMobileNumber(value)) {
                this.showMessage(R.string.nduo_modify_error_phone_invalid);
                return;
            }
            // No wait dialog is shown here; ModifyContactHandler reports the result.
            ServerThreadPool.getInstance().post(new PerfectInfoRunnable(this, value));
        }
    }
}
