package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Wait dialog: a spinner with the title and message given as resource ids in the arguments. Ids
 * of 0 leave that part out; a positive or negative button only closes the dialog.
 */
public class ProgressDialogFragment extends BaseDialogFragment {

    public static ProgressDialogFragment newInstance(int titleResId, int messageResId, int positiveResId,
            int negativeResId) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("title", titleResId);
        bundle.putInt("message", messageResId);
        bundle.putInt("positive", positiveResId);
        bundle.putInt("negative", negativeResId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The dialog then closes only when the code dismisses it.
     */
    public final void prepare() {
        setCancelable(false);
    }

    public final boolean isShowing() {
        return isAdded();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        Bundle bundle = getArguments();
        if (bundle.getInt("title") > 0)
            dialog.setTitle(bundle.getInt("title"));
        if (bundle.getInt("message") > 0)
            dialog.setMessage(getString(bundle.getInt("message")));
        if (bundle.getInt("positive") > 0)
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(bundle.getInt("positive")),
                    (DialogInterface.OnClickListener) null);
        if (bundle.getInt("negative") > 0)
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(bundle.getInt("negative")),
                    (DialogInterface.OnClickListener) null);
        return dialog;
    }
}
