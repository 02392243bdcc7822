/*
 * Loads or hides one row's activity picture for AccountActionListFragment. bindView makes one of
 * these on each bind and hands it to ShareHelper.dispatchByCondition.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class ActionPicLoadCallback
      implements IconDisplayCallback
{
  final AccountActionListFragment fragment;
  private final DownloadSpec action;
  private final ImageView picView;

  ActionPicLoadCallback(AccountActionListFragment fragment, DownloadSpec action, ImageView picView)
  {
    this.fragment = fragment;
    this.action = action;
    this.picView = picView;
  }

  @Override
  public final void onDone()
  {
    // Requests the image at action.url into the row's view, passing 440 and 157 as the size
    // arguments.
    ImageDisplayer.loadImage(this.action.url, null, ElrariaMarketApp.getInstance().getImageLoader(), this.picView, 440, 157, 0, false);
  }

  @Override
  public final void onCancel()
  {
    // Removes the picture from the layout instead of showing a placeholder.
    this.picView.setVisibility(View.GONE);
  }
}
