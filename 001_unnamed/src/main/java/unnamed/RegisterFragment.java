/*
 * Lets a user register with one account string, prefilled from the device's phone number. Confirm
 * validates it and queues RegisterRunnable. Its result arrives at RegisterHandler, which finishes
 * the activity or shows an error and, for duplicates, the forgot-password link. The
 * forgot-password path hands payCallback to another screen, and a successful callback logs on.
 * onLogonResult then closes the activity on code 0. The view fields are shared with the helper
 * classes, so onCreateView must run before any of them touches those views.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltenor.pay.aidl.INduoPayCallback;
import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.pay.user.ElrariaLicenseActivity;

public final class RegisterFragment extends Fragment
        implements View.OnClickListener, LogonCallback {
    /**
     * Set in onCreate and read by the helper classes for toasts, strings and intents.
     */
    Context context;
    /**
     * Handed to the forgot-password screen by key. It keeps a reference back to this fragment so a
     * later callback can log on.
     */
    INduoPayCallback.Stub payCallback = new PayCallbackStub(this);
    /**
     * Receives message 1 from RegisterRunnable.
     */
    Handler handler = new RegisterHandler(this);
    private View rootView;
    EditText accountInput;
    TextView errorView;
    private View confirmButton;
    private View protocolView;
    private View logonButton;
    TextView forgetPwdView;
    private View.OnClickListener forgetPwdClickListener = new ForgetPwdClickListener(this);

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused across view recreation and detached from its old parent
        // first, since a view can have only one parent.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.user_register, container, false);
            this.accountInput = ((EditText)this.rootView.findViewById(R.id.edit_text));
            this.confirmButton = this.rootView.findViewById(R.id.confirm);
            this.errorView = ((TextView)this.rootView.findViewById(R.id.error_perfix));
            this.forgetPwdView = ((TextView)this.rootView.findViewById(R.id.fetch_back_pwd));
            // Each watcher is given one of the two status views, errorView and forgetPwdView.
            this.accountInput.addTextChangedListener(new ErrorHideWatcher(this.errorView));
            this.accountInput.addTextChangedListener(new ErrorHideWatcher(this.forgetPwdView));
            this.protocolView = this.rootView.findViewById(R.id.protocol);
            this.logonButton = this.rootView.findViewById(R.id.btn_logon);
            // getLine1Number can return null when the number is unknown, and then the field is
            // left empty.
            String phone = ((TelephonyManager) this.context.getSystemService("phone")).getLine1Number();
            if (phone != null) {
                // A leading 86 country code is stripped: "+8613800000000" and "8613800000000" both
                // become "13800000000".
                if (phone.startsWith("+86")) {
                    phone = phone.replace("+86", "");
                } else if (phone.startsWith("86")) {
                    phone = phone.substring(2);
                }
                this.accountInput.setText(phone);
            }
            this.forgetPwdView.setOnClickListener(this.forgetPwdClickListener);
            this.confirmButton.setOnClickListener(this);
            this.protocolView.setOnClickListener(this);
            this.logonButton.setOnClickListener(this);
        } else {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        return this.rootView;
    }

    @Override
    public void onLogonResult(int resultCode) {
        // Ignored unless isAdded() is true. Only result code 0 is acted on; other codes do nothing.
        if (!isAdded()) {
            return;
        }
        // The result is set with the activity's own intent, matching what RegisterHandler does on
        // success.
        if (resultCode == 0) {
            Activity activity = getActivity();
            Toast.makeText(this.context, R.string.logon_succeed, Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Override
    public void onPause() {
        // Any wait dialog is dismissed before super.onPause().
        DensityUtil.dismissWaitDialog(getChildFragmentManager());
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Both status views are hidden on every click, so a stale error or link does not survive
        // into the next action.
        this.errorView.setVisibility(View.INVISIBLE);
        this.forgetPwdView.setVisibility(View.INVISIBLE);
        if (v == this.confirmButton) {
            String account = this.accountInput.getText().toString();
            // Validation runs on the raw text, while the request is sent with the trimmed text.
            if (!InputValidator.validateAccount(this.errorView, account)) {
                this.errorView.setVisibility(View.VISIBLE);
            } else {
                account = account.trim();
                // The wait dialog shown here is dismissed by RegisterHandler when the result
                // arrives, or by onPause.
                DensityUtil.showWaitDialog(getChildFragmentManager());
                ServerThreadPool.getInstance().post(new RegisterRunnable(this, account));
            }
        } else if (v == this.protocolView) {
            startActivity(new Intent(this.context, ElrariaLicenseActivity.class));
        } else if (v == this.logonButton) {
            // The login button finishes the host activity without setting a result.
            getActivity().finish();
        }
    }
}
