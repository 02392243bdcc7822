/*
 * Click handler for the shortcut dialog's content view: it asks NetworkUtil.createShortcut for a
 * shortcut labelled account_pocket with pocket_icon, pointing at PocketHomeActivity, then closes
 * the dialog and shows a success toast.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.PocketHomeActivity;

final class PocketShortcutClickListener implements View.OnClickListener {

    final PocketShortcutDialogFragment fragment;

    private final Context context;

    PocketShortcutClickListener(PocketShortcutDialogFragment pocketshortcutdialogfragment,
            Context context2) {
        fragment = pocketshortcutdialogfragment;
        context = context2;
    }

    @Override
    public final void onClick(View view) {
        // The ComponentName is built from fragment.getActivity(), so the fragment must still be
        // attached when the view is clicked.
        NetworkUtil.createShortcut(context,
                context.getString(R.string.account_pocket),
                R.drawable.pocket_icon, new ComponentName(fragment.getActivity(),
                        PocketHomeActivity.class));
        fragment.dismiss();
        Toast.makeText(context, R.string.pocket_shortcut_success, Toast.LENGTH_SHORT).show();
    }
}
