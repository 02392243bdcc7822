/*
 * Posted by PrizeListFragment.onSelected to restart loading. It shows the full-screen loading
 * view, hides the retry view, then calls reload.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.R;

final class ShowLoadingRunnable
      implements Runnable
{
  final PrizeListFragment fragment;

  ShowLoadingRunnable(PrizeListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void run()
  {
    // Needs the fragment's view to exist, since both views are looked up from it.
    View rootView = this.fragment.getView();
    View loadingView = rootView.findViewById(R.id.fullscreen_loading_view);
    View retryView = rootView.findViewById(R.id.fullscreen_retry_view);
    loadingView.setVisibility(View.VISIBLE);
    retryView.setVisibility(View.GONE);
    this.fragment.reload();
  }
}
