/*
 * Moves a MaskFragment through its mask steps, one step per click on the overlay, and takes the
 * overlay off once the steps run out.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

final class MaskClickListener implements View.OnClickListener {
   final MaskFragment owner;
   private final FrameLayout container;
   private final View maskView;

   MaskClickListener(MaskFragment fragment, FrameLayout container, View maskView) {
      owner = fragment;
      this.container = container;
      this.maskView = maskView;
   }

   @Override
   public final void onClick(View view) {
      owner.showMaskAt(++owner.clickCount);
      // With three steps, clicks show steps 1, 2 and 3, and the third click also removes the
      // overlay.
      if (owner.clickCount >= owner.getMaskCount()) {
         container.removeView(maskView);
      }
   }
}
