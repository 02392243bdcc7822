package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elraria.nmarket.R;

/**
 * Asked when a downloaded package is signed differently from the installed one: Android refuses
 * such an update, so the installed package has to be uninstalled first.
 */
public final class PackageDialog {
    public final AlertDialog dialog;

    public PackageDialog(final Context context, final String packageName) {
        this.dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.signature_conflict_title)
                .setMessage(R.string.signature_conflict_message)
                .setPositiveButton(R.string.btn_uninstall, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PackageUtils.uninstallPackage(context, packageName);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
