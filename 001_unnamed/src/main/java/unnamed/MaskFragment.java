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
      if (getActivity() != null) {
         ImageView iv = (ImageView) getActivity().findViewById(R.id.mask_img_view);
         iv.setImageResource(resId);
         LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) iv.getLayoutParams();
         // Margins are given in dp and turned into pixels. Nothing happens without an activity.
         param.leftMargin = DensityUtil.dpToPx(leftMarginDp);
         param.topMargin = DensityUtil.dpToPx(topMarginDp);
      }

   }

   protected final void setMaskPath(Path path) {
      if (getActivity() != null) {
         MaskLayout ml = (MaskLayout) getActivity().findViewById(R.id.mask_bg_layout);
         ml.setMaskPath(path);
         ml.invalidate();
      }

   }

   @Override
   public void setUserVisibleHint(boolean visible) {
      super.setUserVisibleHint(visible);
      // The mask is added only when the fragment becomes visible, masks are enabled and an activity
      // is attached, and its view is made: the steps place the mask by the view's buttons (a pager
      // makes its first page primary before the page's view exists).
      if (visible && isMaskEnabled() && getActivity() != null && getView() != null) {
         FrameLayout contentFrame = (FrameLayout) getActivity().findViewById(R.id.content_framelayout);
         if (contentFrame != null) {
            View layout = getActivity().getLayoutInflater().inflate(R.layout.img_mask_layer, null);
            layout.setOnClickListener(new MaskClickListener(this, contentFrame, layout));
            contentFrame.addView(layout);
            // Shows the current step as soon as the layer is added.
            showMaskAt(clickCount);
         }
      }
   }
}
