/*
 * Handles taps on DetailFragment's bottom bar by view id. The left button opens a share dialog.
 * The comment and favorite buttons need a logged-in user; otherwise they show a toast and open the
 * logon activity. The favorite path disables the button and posts the fragment's toggleRunnable to
 * ServerThreadPool. FavoriteResultRunnable makes the button clickable again when the server
 * response is handled.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.ElrariaLogonActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;

final class BottomBarClickListener implements View.OnClickListener {
    final DetailFragment owner;

    BottomBarClickListener(DetailFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bottom_left:
                // The dialog is kept in owner.shareDialog, so the fragment holds a reference to
                // the one currently shown.
                this.owner.shareDialog = new ShareDialogFragment();
                this.owner.shareDialog.show(this.owner.getChildFragmentManager(), "ShareFragmentDialog");
                return;
            case R.id.bottom_comment:
                if (ElrariaMarketApp.getInstance().isLoggedIn()) {
                    // The dialog gets the package id, the app id and the fragment's
                    // commentCallback. The callback receives the comment once it is posted.
                    CommentRatingDialog.newInstance(this.owner.packageId, this.owner.appId, this.owner.commentCallback).show(this.owner.getFragmentManager(), "detailCommentDialog");
                    return;
                } else {
                    Toast.makeText(this.owner.activity, R.string.is_notlogonNdoo, Toast.LENGTH_SHORT).show();
                    intent = new Intent(this.owner.activity, ElrariaLogonActivity.class);
                    this.owner.activity.startActivity(intent);
                    return;
                }
            case R.id.bottom_right:
                if (ElrariaMarketApp.getInstance().isLoggedIn()) {
                    // Disabled so repeated taps cannot queue toggleRunnable again while it runs in
                    // the background.
                    this.owner.favoriteButton.setClickable(false);
                    ServerThreadPool.getInstance().post(this.owner.toggleRunnable);
                    return;
                } else {
                    Toast.makeText(this.owner.activity, R.string.is_notlogonNdoo, Toast.LENGTH_SHORT).show();
                    intent = new Intent(this.owner.activity, ElrariaLogonActivity.class);
                    this.owner.activity.startActivity(intent);
                    return;
                }
            // Ids other than the three bottom buttons are ignored.
            default:
                return;
        }
    }
}
