/*
 * Holds the views of one special row in SpecialListFragment, so SpecialImageCallback can reach the
 * row's picture.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class SpecialViewHolder {
   final SpecialListFragment owner;
   ImageView picView;
   ImageView iconView;
   TextView titleView;
   TextView subtitleView;

   SpecialViewHolder(SpecialListFragment fragment) {
      owner = fragment;
   }
}
