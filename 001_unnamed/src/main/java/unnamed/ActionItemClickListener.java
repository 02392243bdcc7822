/*
 * Opens an activity entry's detail screen when its row in AccountActionListFragment is tapped.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.activity.ActionDetailActivity;

final class ActionItemClickListener
      implements View.OnClickListener
{
  final AccountActionListFragment fragment;
  private final DownloadSpec action;
  private final int position;

  ActionItemClickListener(AccountActionListFragment fragment, DownloadSpec action, int position)
  {
    this.fragment = fragment;
    this.action = action;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    // Logs an analytics event with the entry, its list position and the source screen name. It
    // then starts the detail activity with the entry's id and type.
    FlurryEvents.logEvent("Activity_Detail_Event", FlurryEvents.activityParams(this.action, Integer.valueOf(this.position), "AccountMyActionFragment"));
    this.fragment.activity.startActivity(ActionDetailActivity.createIntent(this.fragment.activity, this.action.id, this.action.type));
  }
}
