/*
 * When the mask is tapped, does the same load that SpecialPicCallback.onDone would have done, then
 * hides the mask.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.elraria.nmarket.R;

final class SpecialPicClickListener implements View.OnClickListener {
   final SpecialPicCallback owner;
   private final ImageView picView;
   private final float density;
   private final View mask;

   SpecialPicClickListener(SpecialPicCallback callback, ImageView picView, float density, View mask) {
      owner = callback;
      this.picView = picView;
      this.density = density;
      this.mask = mask;
   }

   @Override
   public final void onClick(View view) {
      picView.setBackgroundResource(R.drawable.icon_default_big);
      // The picture URL and image loader are read through the callback's fragment at click time,
      // not when the listener was made.
      ImageDisplayer.loadImage(owner.owner.special.picLargeUrl, null, owner.owner.imageLoader, picView,
            (int) (density * (float) 480), (int) (density * (float) 180), 0, false);
      mask.setVisibility(View.GONE);
   }
}
