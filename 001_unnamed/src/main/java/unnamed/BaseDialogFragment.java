package unnamed;

import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

/**
 * Base of the app's dialogs: the support library's DialogFragment. Dialogs that show their own
 * view call init() once the view is in place.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Makes the dialog the screen width less 40dp, its height following the content, as the other
     * dialogs of the app are.
     */
    protected final void init() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        getDialog().getWindow().setLayout(metrics.widthPixels - (int) (40 * metrics.density + 0.5f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
