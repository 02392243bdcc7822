/*
 * Adds a newly posted comment to the top of ActionCommentFragment's list, then updates the
 * fragment's participation record and action button.
 */
package unnamed;

final class CommentListener
      implements ResultCallback
{
  final ActionCommentFragment fragment;

  CommentListener(ActionCommentFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onResult(DeviceRecord comment)
  {
    // Marks the user's record with this activity and the comment id, which onPackageChanged then
    // reads.
    this.fragment.detail.code = this.fragment.getActivityId();
    this.fragment.detail.level = comment.id;
    // The new comment takes the floor after the current top one
    int floor;
    // Example: if the top comment is floor 7 the new one becomes 8; an empty list starts at 1.
    if (this.fragment.comments.size() == 0)
      floor = 1;
    else
      floor = ((DeviceRecord)this.fragment.comments.get(0)).flags + 1;
    comment.flags = floor;
    this.fragment.comments.add(0, comment);
    this.fragment.adapter.notifyDataSetChanged();
    this.fragment.onPackageChanged();
  }
}
