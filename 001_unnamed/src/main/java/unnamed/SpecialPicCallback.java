/*
 * Loads a special's large picture once the display check finishes. On cancel it shows a mask over
 * the picture, and a tap on the mask loads the picture instead.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.elraria.nmarket.R;

final class SpecialPicCallback implements IconDisplayCallback {
   final SpecialDetailFragment owner;
   private final ImageView picView;
   private final float density;
   private final View mask;

   SpecialPicCallback(SpecialDetailFragment fragment, ImageView picView, float density, View mask) {
      owner = fragment;
      this.picView = picView;
      this.density = density;
      this.mask = mask;
   }

   @Override
   public final void onDone() {
      picView.setBackgroundResource(R.drawable.icon_default_big);
      // Requested at 480 by 180 dp in pixels, for example 960 by 360 at density 2, over the
      // default background set just above.
      ImageDisplayer.loadImage(owner.special.picLargeUrl, null, owner.imageLoader, picView,
            (int) (density * (float) 480), (int) (density * (float) 180), 0, false);
      mask.setVisibility(View.GONE);
   }

   @Override
   public final void onCancel() {
      mask.setVisibility(View.VISIBLE);
      mask.setOnClickListener(new SpecialPicClickListener(this, picView, density, mask));
   }
}
