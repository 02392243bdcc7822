package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.ThirdAccount;

public final class ThirdAccountRegisterFragment extends CountdownFragment implements View.OnClickListener {

    private View view;
    private EditText editText;
    Activity activity;

    ThirdAccount account;

    Handler perfectInfoHandler = new PerfectInfoHandler(this);

    private View confirmButton;

    /**
     * The account travels in the arguments Bundle, so it comes back with a recreated fragment;
     * onCreate reads it under the same key.
     */
    public static ThirdAccountRegisterFragment newInstance(ThirdAccount account) {
        ThirdAccountRegisterFragment fragment = new ThirdAccountRegisterFragment();
        Bundle b = new Bundle();
        b.putSerializable("extra_third_account", account);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Drops the activity reference once the result is set and the activity is finished.
     */
    static void releaseActivity(ThirdAccountRegisterFragment fragment) {
        fragment.activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation; on reuse it has to be removed from its
        // old parent before it is returned, or adding it again would throw.
        if (view == null) {
            view = inflater.inflate(R.layout.perfect_info, container, false);

            editText = (EditText) view.findViewById(R.id.edit_text);

            confirmButton = view.findViewById(R.id.confirm);
            confirmButton.setOnClickListener(this);

            TextView errorMessageText = (TextView) view.findViewById(R.id.error_message);
            bindMessageAndEdit(errorMessageText, editText);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();

        Bundle b = getArguments();

        account = (ThirdAccount) b.getSerializable("extra_third_account");
    }

    @Override
    public void onDestroy() {
        // Dismisses the wait dialog so it does not outlive the fragment while a bind request is
        // still running.
        DensityUtil.dismissWaitDialog(getFragmentManager());
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        hideMessage();

        if (v == confirmButton) {
            String text = editText.getText().toString();
            // With invalid input the message stays visible and no request is sent.
            if (!InputValidator.validate(messageView, text)) {
                messageView.setVisibility(View.VISIBLE); ////把错误提示显示出来，点击再隐藏
                return;
            }

            String inviteCode = text.trim();

            DensityUtil.showWaitDialog(getFragmentManager());
            // The bind runs on the server pool, and its result comes back through perfectInfoHandler, which
            // dismisses this dialog.
            ServerThreadPool.getInstance().post(new ThirdRegisterTask(this, inviteCode));
        }
    }
}
