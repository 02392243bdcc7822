/*
 * Caches the seven child views of one prize row. PrizeListFragment stores it as the row's tag and
 * fills it on the first bind.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class PrizeViewHolder
{
  ImageView picView;
  TextView titleView;
  TextView descView;
  TextView statusView;
  TextView nameView;
  TextView logisticsView;
  TextView orderNoView;
  final PrizeListFragment fragment;

  PrizeViewHolder(PrizeListFragment fragment)
  {
    this.fragment = fragment;
  }
}
