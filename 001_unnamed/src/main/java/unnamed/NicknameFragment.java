/*
 * Edits a display nickname. It reads user_id from its arguments, inflates the form once and hands
 * OK clicks to OkClickListener. That listener, NicknameSaveRunnable and NicknameResultRunnable
 * share the package-visible fields nickname, nicknameInput, context and saving. The saving flag
 * blocks a second save while one is running.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.elraria.nmarket.R;

public final class NicknameFragment extends BaseFragment {
    Context context;
    long userId;
    EditText nicknameInput;
    private Button okButton;
    private View rootView;
    String nickname;
    /**
     * Set to true by the OK click before the save is posted, and cleared again by
     * NicknameResultRunnable.
     */
    boolean saving;
    /**
     * Created once with the fragment and reused when the view is recreated.
     */
    private View.OnClickListener okListener = new OkClickListener(this);

    public static NicknameFragment newInstance(long userId) {
        NicknameFragment fragment = new NicknameFragment();
        Bundle args = new Bundle();
        // Read back in onCreate, so the fragment must be created through this factory for
        // getArguments to be non-null there.
        args.putLong("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_nickname, null);
            nicknameInput = (EditText) rootView.findViewById(R.id.nickname);
            okButton = (Button) rootView.findViewById(R.id.ok);
            okButton.setOnClickListener(okListener);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getLong("user_id");
        context = getActivity();
    }

}
