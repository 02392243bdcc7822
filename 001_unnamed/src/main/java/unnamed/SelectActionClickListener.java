/*
 * Click handler for the empty action list's button; it opens ActionSelectActivity from
 * AccountActionListFragment's activity with the value 3, as PrizeEmptyClickListener does.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.activity.ActionSelectActivity;

final class SelectActionClickListener
      implements View.OnClickListener
{
  final AccountActionListFragment fragment;

  SelectActionClickListener(AccountActionListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    ActionSelectActivity.startFragment(this.fragment.activity, 3);
  }
}
