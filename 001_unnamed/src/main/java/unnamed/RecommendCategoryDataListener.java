/*
 * Redraws the category list when item data changes; the fragment's adapter must already have been
 * built by the handler.
 */
package unnamed;

final class RecommendCategoryDataListener implements DataChangeListener {
   final RecommendCategoryFragment owner;

   RecommendCategoryDataListener(RecommendCategoryFragment fragment) {
      owner = fragment;
   }

   @Override
   public final void onUpdate() {
      owner.adapter.notifyDataSetChanged();
   }
}
