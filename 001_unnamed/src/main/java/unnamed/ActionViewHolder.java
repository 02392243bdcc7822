/*
 * Caches the child views of one activity row. It is stored as that row's tag, so bindView can skip
 * repeated lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class ActionViewHolder
{
  ImageView picView;
  TextView nameView;
  TextView dateView;
  TextView remainingView;
  final BaseFragment fragment;

  ActionViewHolder(BaseFragment fragment)
  {
    this.fragment = fragment;
  }
}
