package unnamed;

/**
 * Puts a new comment at the top of the list and updates the button to match.
 */
final class CommentListener
      implements ResultCallback
{
  final ActionCommentFragment fragment;

  CommentListener(ActionCommentFragment paramActionCommentFragment)
  {
    this.fragment = paramActionCommentFragment;
  }

  @Override
  public final void onResult(DeviceRecord paramDeviceRecord)
  {
    // detail and comments must already be set. A comment id of 0 or more makes onPackageChanged
    // treat the user as joined.
    this.fragment.detail.code = this.fragment.getActivityId();
    this.fragment.detail.level = paramDeviceRecord.id;
    // The new comment takes the floor after the current top one
    int k;
    // Example: a top floor of 7 gives 8. An empty list starts at 1.
    if (this.fragment.comments.size() == 0)
      k = 1;
    else
      k = ((DeviceRecord)this.fragment.comments.get(0)).flags + 1;
    paramDeviceRecord.flags = k;
    this.fragment.comments.add(0, paramDeviceRecord);
    this.fragment.adapter.notifyDataSetChanged();
    this.fragment.onPackageChanged();
  }
}
