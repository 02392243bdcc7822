/*
 * Fills a special's list-row picture once the icon display check finishes: onDone loads the
 * preview image, and onCancel shows the fallback icon.
 */
package unnamed;

import com.elraria.nmarket.entity.Special;

final class SpecialImageCallback implements IconDisplayCallback {
   final SpecialListFragment owner;
   private final Special special;
   private final SpecialViewHolder holder;

   SpecialImageCallback(SpecialListFragment fragment, Special special, SpecialViewHolder holder) {
      owner = fragment;
      this.special = special;
      this.holder = holder;
   }

   @Override
   public final void onDone() {
      // The size is 320 by 120 dp in pixels, so at density 2 the request is 640 by 240.
      ImageDisplayer
            .loadImage(special.picPreviewUrl, owner.onlineIcon, owner.imageLoader, holder.picView, (int) (owner.density
                  * (float) 320), (int) (owner.density * (float) 120), 0, true);
   }

   @Override
   public final void onCancel() {
      holder.picView.setImageBitmap(owner.onlineIcon);
   }
}
