/*
 * When a comment is posted, it goes to the head of DetailFragment's newList, replacing any entry
 * with the same cmtId. The empty view is hidden and the adapter refreshed. The comment is then
 * shared through ImageTaskLauncher, along with the app's name, short description, apk link and
 * download URL.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.AppBaseInfo;
import com.elraria.nmarket.entity.Comment;

import java.util.List;

final class CommentPostListener implements CommentCallback {
    final DetailFragment owner;

    CommentPostListener(DetailFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onCommentPosted(final Comment comment) {
        Comment matched = null;
        // The whole list is scanned. If several entries share the id, only the last one found is
        // removed.
        for (Comment entry : (List<Comment>) this.owner.newList) {
            if (entry.cmtId == comment.cmtId) {
                matched = entry;
            }
        }
        if (matched != null) {
            this.owner.newList.remove(matched);
        }
        // Index 0 puts the newest comment first, and the replace step above keeps a re-posted
        // comment from appearing twice.
        this.owner.newList.add(0, comment);
        this.owner.emptyView.setVisibility(View.GONE);
        if (this.owner.adapter != null) {
            this.owner.adapter.notifyDataSetChanged();
        }
        // When appDetail is null, the list still updates but nothing is shared.
        if (this.owner.appDetail != null) {
            // Share the posted comment along with the app's details
            Context context = this.owner.activity;
            String content = comment.content;
            AppBaseInfo info = this.owner.appDetail;
            ActionResultToaster callback = new ActionResultToaster(this.owner.activity, 1);
            // The share text is one formatted string built from the comment, the app name, this
            // prefix, the description and the apk URL for info.apkID.
            String shareSource = ShareHelper.getShareTitlePrefix(context, 0);
            String apkName = info.apkName;
            String appLink = UserSession.getInstance().getAppUrls().getApkUrl(info.apkID);
            ImageTaskLauncher.submitImageTask(context,
                    context.getString(R.string.g_share_comment_or_reply, content, apkName, shareSource, apkName, info.shortDesc,
                    appLink), info.downloadUrl, callback, 1);
        }
    }
}
