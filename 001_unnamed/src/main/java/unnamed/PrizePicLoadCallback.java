package unnamed;

import android.widget.ImageView;

import com.elraria.nmarket.application.ElrariaMarketApp;

/**
 * Loads the prize icon when dispatch completes.
 */
final class PrizePicLoadCallback
      implements IconDisplayCallback
{
  final PrizeListFragment fragment;
  private final AppRecord prize;
  private final ImageView picView;

  PrizePicLoadCallback(PrizeListFragment paramPrizeListFragment, AppRecord paramAppRecord, ImageView paramImageView)
  {
    this.fragment = paramPrizeListFragment;
    this.prize = paramAppRecord;
    this.picView = paramImageView;
  }

  @Override
  public final void onDone()
  {
    ImageDisplayer.loadImage(this.prize.url, null, ElrariaMarketApp.getInstance().getImageLoader(), this.picView, 100, 100, 0, false);
  }

  @Override
  public final void onCancel()
  {
    // On cancel the shared default icon is shown instead, so the view stays visible.
    this.picView.setImageBitmap(AppItemBinder.defaultIcon);
  }
}
