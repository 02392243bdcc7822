/*
 * Loads one prize row's picture for PrizeListFragment, which builds one per bind and passes it to
 * ShareHelper.dispatchByCondition.
 */
package unnamed;

import android.widget.ImageView;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class PrizePicLoadCallback
      implements IconDisplayCallback
{
  final PrizeListFragment fragment;
  private final AppRecord prize;
  private final ImageView picView;

  PrizePicLoadCallback(PrizeListFragment fragment, AppRecord prize, ImageView picView)
  {
    this.fragment = fragment;
    this.prize = prize;
    this.picView = picView;
  }

  @Override
  public final void onDone()
  {
    // Requests the image at prize.url, passing 100 by 100 as the size arguments.
    ImageDisplayer.loadImage(this.prize.url, null, ElrariaMarketApp.getInstance().getImageLoader(), this.picView, 100, 100, 0, false);
  }

  @Override
  public final void onCancel()
  {
    // Falls back to AppItemBinder's shared default icon instead of hiding the view.
    this.picView.setImageBitmap(AppItemBinder.defaultIcon);
  }
}
