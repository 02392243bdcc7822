package unnamed;

import android.view.View;

import com.elraria.nmarket.R;

/**
 * Shows the full-screen loading view (0 is VISIBLE), hides retry (8 is GONE), then reloads the
 * data.
 */
final class ShowLoadingRunnable
      implements Runnable
{
  final PrizeListFragment fragment;

  ShowLoadingRunnable(PrizeListFragment paramPrizeListFragment)
  {
    this.fragment = paramPrizeListFragment;
  }

  @Override
  public final void run()
  {
    View localView1 = this.fragment.getView();
    View localView2 = localView1.findViewById(R.id.fullscreen_loading_view);
    View localView3 = localView1.findViewById(R.id.fullscreen_retry_view);
    localView2.setVisibility(0);
    localView3.setVisibility(8);
    this.fragment.reload();
  }
}
