/*
 * Click handler for the empty prize list's button; it opens ActionSelectActivity from the
 * fragment's activity, passing the value 3.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.activity.ActionSelectActivity;

final class PrizeEmptyClickListener
      implements View.OnClickListener
{
  final PrizeListFragment fragment;

  PrizeEmptyClickListener(PrizeListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    ActionSelectActivity.startFragment(this.fragment.activity, 3);
  }
}
