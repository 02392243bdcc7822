/*
 * Switches a special's summary between two texts on each click of the expand arrow or the summary
 * itself.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.R;

final class SpecialSummaryToggleListener implements View.OnClickListener {
   final SpecialDetailFragment owner;

   SpecialSummaryToggleListener(SpecialDetailFragment fragment) {
      owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      // Clicks are ignored while the arrow is hidden.
      if ((owner.expandButton == view || owner.summaryView == view)
            && owner.expandButton.getVisibility() == View.VISIBLE) {
         // The Boolean in response.first picks the text: true shows the stored text in second with
         // a down arrow, false rebuilds it from the description with an up arrow, and the flag
         // flips after each handled click.
         if (((Boolean) owner.response.first).booleanValue()) {
            owner.expandButton.setImageResource(R.drawable.detail_arrow_down);
            owner.summaryView.setText((CharSequence) owner.response.second);
         } else {
            owner.expandButton.setImageResource(R.drawable.detail_arrow_up);
            owner.summaryView.setText(owner.buildSummary(owner.special.description, false));
         }

         owner.response.first = Boolean.valueOf(!((Boolean) owner.response.first).booleanValue());
      }

   }
}
