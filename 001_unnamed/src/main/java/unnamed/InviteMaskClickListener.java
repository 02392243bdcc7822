/*
 * Handles the confirm button on an invite mask layer: it removes that mask from its frame and
 * saves the not-remind checkbox state, which InviteCodeFragment reads before it shows the mask
 * automatically.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

final class InviteMaskClickListener implements View.OnClickListener {
    final InviteCodeFragment owner;

    private final FrameLayout container;
    private final View maskView;
    private final CheckBox notRemindBox;

    InviteMaskClickListener(InviteCodeFragment fragment, FrameLayout m, View v, CheckBox c) {
        owner = fragment;
        container = m;
        maskView = v;
        notRemindBox = c;
    }

    @Override
    public void onClick(View v) {
        container.removeView(maskView);
        PrefKeys.isNotShowPocketInviteMask.set(notRemindBox.isChecked());
    }
}
