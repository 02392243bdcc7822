/*
 * Dialog fragment offering the shortcut: it builds an AlertDialog titled account_pocket around the
 * pocket_shortcut_dialog layout, whose whole view acts as the button. On start it sets the window
 * to the screen width less 40dp.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.elraria.nmarket.R;

public final class PocketShortcutDialogFragment extends BaseDialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        AlertDialog alertdialog = (new AlertDialog.Builder(
                activity)).setTitle(R.string.account_pocket).create();
        View view = LayoutInflater.from(activity).inflate(
                R.layout.pocket_shortcut_dialog, null);
        view.setOnClickListener(new PocketShortcutClickListener(this,
                activity));
        // Zero spacing on all four sides lets the inflated layout fill the dialog body.
        alertdialog.setView(view, 0, 0, 0, 0);
        return alertdialog;
    }

    @Override
    public final void onStart() {
        super.onStart();
        android.view.Window window = getDialog().getWindow();
        // Example: on a 1080px-wide screen where 40dp is 120px, the dialog is 960px wide; the
        // height wraps its content.
        window.setLayout(DensityUtil.getScreenWidth() - DensityUtil.dpToPx(40),
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
