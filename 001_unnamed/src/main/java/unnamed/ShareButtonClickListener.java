/*
 * On each click, creates a new share dialog, keeps it in the fragment's shareDialog field and
 * shows it under the tag share_dialog.
 */
package unnamed;

import android.view.View;

final class ShareButtonClickListener implements View.OnClickListener {

    final CopycatShareFragment fragment;

    ShareButtonClickListener(CopycatShareFragment sharefragment2) {
        fragment = sharefragment2;
    }

    @Override
    public final void onClick(View view) {
        fragment.shareDialog = new ShareDialogFragment();
        // Uses the child fragment manager, so the dialog belongs to this fragment.
        fragment.shareDialog.show(fragment.getChildFragmentManager(), "share_dialog");
    }

}
