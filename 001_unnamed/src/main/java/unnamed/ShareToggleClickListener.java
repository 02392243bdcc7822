/*
 * Serves the three share rows, chosen by view id: each click flips the matching flag and calls its
 * update method, which redraws the icon, stores the flag and syncs it to StatusMonitor when an
 * account exists. Other ids do nothing.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.R;

final class ShareToggleClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	ShareToggleClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_share_layout:
			if (fragment.commentShareEnabled) {
				fragment.commentShareEnabled = false;
			} else {
				fragment.commentShareEnabled = true;
			}
			fragment.updateCommentShareState();
			break;
		case R.id.reply_share_layout:
			if (fragment.replyShareEnabled) {
				fragment.replyShareEnabled = false;
			} else {
				fragment.replyShareEnabled = true;
			}
			fragment.updateReplyShareState();
			break;
		case R.id.download_share_layout:
			if (fragment.downloadShareEnabled) {
				fragment.downloadShareEnabled = false;
			} else {
				fragment.downloadShareEnabled = true;
			}
			fragment.updateDownloadShareState();
			break;
		}
	}
}
