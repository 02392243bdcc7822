/*
 * Reacts to a newly posted comment on an ActionDetailFragment. It marks the user's entry as
 * attended, numbers the comment and puts it first, bumps the participant count, redraws the views
 * and posts a share task.
 */
package unnamed;

final class ActionCommentListener implements ResultCallback {

    final ActionDetailFragment fragment;

    ActionCommentListener(ActionDetailFragment af) {
        fragment = af;
    }

    public final void onResult(DeviceRecord comment) {
        if (fragment.userEntry != null) {
            fragment.userEntry.code = fragment.getActivityId();
            fragment.userEntry.level = comment.id;
            // Floors count up from the newest comment: an empty list gives floor 1, and a top
            // comment on floor 4 makes this one floor 5.
            if (fragment.comments.size() == 0) {
                comment.flags = 1;
            } else {
                DeviceRecord presentComment = (DeviceRecord) fragment.comments.get(0);
                comment.flags = presentComment.flags + 1;
            }
            fragment.comments.add(0, comment);
            fragment.appInfo.targetSdk++;
            fragment.refreshViews();
            fragment.handler.post(new ActionSharePostRunnable(ActionCommentListener.this));
        }
    }
}
