/*
 * Handler for the empty-state button of the quick-install dialog; it only dismisses the dialog.
 */
package unnamed;

import android.view.View;

final class QuickInstallEmptyClickListener
    implements android.view.View.OnClickListener
{

    final QuickInstallFragment fragment;

    QuickInstallEmptyClickListener(QuickInstallFragment quickinstallfragment)
    {
        this.fragment = quickinstallfragment;
    }

    @Override
    public final void onClick(View view)
    {
        this.fragment.dismiss();
    }

}
