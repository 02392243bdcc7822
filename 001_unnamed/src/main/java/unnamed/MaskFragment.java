package unnamed;

import android.graphics.Path;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elraria.nmarket.R;
import com.elraria.nmarket.view.MaskLayout;

/**
 * Fragment that lays a step-by-step tap-through mask over the content when it becomes visible.
 */
public abstract class MaskFragment extends BaseFragment {
   /**
    * Kept between showings, so the mask resumes at the step already reached.
    */
   int clickCount;

   protected abstract boolean isMaskEnabled();

   protected abstract int getMaskCount();

   protected abstract void showMaskAt(int index);

   protected final void setMaskImage(int resId, int leftMarginDp, int topMarginDp) {
      if (a_4 != null) {
         ImageView iv = (ImageView) a_4.findViewById(R.id.mask_img_view);
         iv.setImageResource(resId);
         LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) iv.getLayoutParams();
         // Margins are given in dp and turned into pixels. Nothing happens while a_4 is null.
         param.leftMargin = DisplayUtil.dpToPx(leftMarginDp);
         param.topMargin = DisplayUtil.dpToPx(topMarginDp);
      }

   }

   protected final void setMaskPath(Path path) {
      if (a_4 != null) {
         MaskLayout ml = (MaskLayout) a_4.findViewById(R.id.mask_bg_layout);
         ml.setMaskPath(path);
         ml.invalidate();
      }

   }

   @Override
   protected void onUserVisible(boolean visible) {
      super.onUserVisible(visible);
      // The mask is added only when the fragment becomes visible, masks are enabled and a_4 is
      // set.
      if (visible && isMaskEnabled() && a_4 != null) {
         FrameLayout contentFrame = (FrameLayout) a_4.findViewById(R.id.content_framelayout);
         if (contentFrame != null) {
            View layout = a_4.getLayoutInflater().inflate(R.layout.img_mask_layer, null);
            layout.setOnClickListener(new MaskClickListener(this, contentFrame, layout));
            contentFrame.addView(layout);
            // Shows the current step as soon as the layer is added.
            showMaskAt(clickCount);
         }
      }
   }
}
