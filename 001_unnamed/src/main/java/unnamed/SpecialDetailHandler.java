package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.os.Handler;
import android.os.Message;

import com.elraria.nmarket.R;

/**
 * Builds the list and its header once the first data has been loaded.
 */
final class SpecialDetailHandler extends Handler {
   final SpecialDetailFragment owner;

   SpecialDetailHandler(SpecialDetailFragment fragment) {
      super();
      owner = fragment;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch (msg.what) {
         case 10:
            // Appends the first page so the adapter continues paging after it. The page size of 20
            // matches loadInitialData.
            owner.items.addAll(owner.appList);
            owner.adapter = new PagingAdapter(owner.activity, owner, 20, R.layout.common_bucket_entry);
            owner.adapter.setItems(owner.items);
            View specialTitleView = LayoutInflater.from(owner.activity).inflate(R.layout.special_title, null);
            if (owner.special != null) {
               owner.expandButton = (ImageView) specialTitleView.findViewById(R.id.detail_expansion);
               owner.expandButton.setOnClickListener(owner.clickListener);
               float density = owner.activity.getResources().getDisplayMetrics().density;
               ImageView v = (ImageView) specialTitleView.findViewById(R.id.img);
               View noShowScreen = specialTitleView.findViewById(R.id.no_show_screen);
               SpecialPicCallback callback = new SpecialPicCallback(owner, v, density, noShowScreen);
               ShareHelper.dispatchByCondition(callback);
               owner.summaryView = (TextView) specialTitleView.findViewById(R.id.tv_summery);
               owner.summaryView.setOnClickListener(owner.clickListener);
               String summaryText = owner.buildSummary(owner.special.description, true);
               // A short summary needs no toggle, so response stays null.
               // SpecialSummaryToggleListener only reads response while the arrow is visible.
               if (owner.special.description.trim().length() < 40) {
                  owner.expandButton.setVisibility(View.GONE);
               } else {
                  // The pair holds "expanded?" (starts false) and the collapsed text, to restore
                  // on collapse.
                  owner.response = new MutablePair(Boolean.valueOf(false), summaryText);
               }

               owner.summaryView.setText(summaryText);
               ((TextView) specialTitleView.findViewById(R.id.tv_attention)).setText(String.format(
                     owner.activity.getString(R.string.tv_attention), owner.special.viewCount));
               // Setting even a null listener makes the header clickable, so taps on it are taken
               // there and do not act as a list row tap.
               specialTitleView.setOnClickListener(null);
            }

            // The header is added before setAdapter. Older ListView versions reject headers added
            // after an adapter is set.
            owner.listView.addHeaderView(specialTitleView);
            owner.listView.setAdapter(owner.adapter);
            owner.loadingView.setVisibility(View.GONE);
         default:
      }
   }
}
