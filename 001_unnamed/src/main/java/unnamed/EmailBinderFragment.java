/*
 * Screen for binding an email address to the account. onCreate reads the multi_email argument and
 * onCreateView inflates the form once, reusing it on later calls. The confirm button checks the
 * address and posts EmailSubmitRunnable on the server pool. Its reply comes back through the
 * handler field to BinderHandler.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elraria.nmarket.R;

public final class EmailBinderFragment extends CountdownFragment implements TouchListener, View.OnClickListener {
    protected Context context;
    private EditText emailInput;
    /**
     * Read from the arguments in onCreate. When true, it switches the notice text and makes
     * isScrollable return true.
     */
    private boolean multiEmail;
    private TextView noticeView;
    private View rootView;
    private View confirmButton;
    /**
     * Created with the fragment, so EmailSubmitRunnable can post message 1 to it from the pool
     * thread.
     */
    Handler handler = new BinderHandler(this);

    /**
     * The flag is kept in the arguments bundle so onCreate can read it back, also when the
     * fragment is recreated.
     */
    public static EmailBinderFragment newInstance(boolean multiEmail) {
        EmailBinderFragment fragment = new EmailBinderFragment();
        Bundle args = new Bundle();
        args.putBoolean("multi_email", multiEmail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only once. Later calls detach the cached view from its old parent
        // before returning it, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.email_binder, container, false);
            emailInput = ((EditText) rootView.findViewById(R.id.edit_text));
            confirmButton = rootView.findViewById(R.id.confirm);
            noticeView = ((TextView) rootView.findViewById(R.id.notice));
            confirmButton.setOnClickListener(this);
            this.bindMessageAndEdit(((TextView) rootView.findViewById(R.id.error_message)), emailInput);
            // Relies on onCreate having already set multiEmail, which the fragment lifecycle
            // ensures.
            if (multiEmail) {
                noticeView.setText(R.string.bind_multi_email_notice);
            }
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        multiEmail = getArguments().getBoolean("multi_email");
    }

    @Override
    public final void onDispatchTouch(MotionEvent event) {
    }

    @Override
    public final boolean isScrollable() {
        return multiEmail;
    }

    @Override
    public final void onClick(View v) {
        this.hideMessage();
        if (v == confirmButton) {
            CharSequence text = emailInput.getText();
            if (text != null && InputValidator.isEmail(text.toString())) {
                ServerThreadPool.getInstance().post(new EmailSubmitRunnable(this, text));
                return;
            }

            this.showMessage(R.string.register_prompt_invalid_email);
        }
    }
}
