/*
 * Turns the first page stored in the fragment's response into a PagingAdapter and attaches it to
 * the list, on the handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.elraria.nmarket.R;

import java.util.List;

final class RecommendCategoryHandler extends Handler {
   final RecommendCategoryFragment owner;

   RecommendCategoryHandler(RecommendCategoryFragment fragment) {
      super();
      owner = fragment;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch (msg.what) {
         case 4:
            owner.items = (List) owner.response.second;
            // Page size 20 matches the requests; landscape uses its own row layout with left and
            // right slots, while portrait passes no slot ids.
            owner.adapter = new PagingAdapter(
                  owner.activity,
                  owner,
                  20,
                  owner.landscape ? R.layout.recommend_category_item_landscap : R.layout.recommend_category_item,
                  owner.landscape ? new int[] { R.id.left_layout, R.id.right_layout } : null);
            owner.adapter.setItems(owner.items);
            owner.listView.setAdapter(owner.adapter);
         default:
      }
   }
}
