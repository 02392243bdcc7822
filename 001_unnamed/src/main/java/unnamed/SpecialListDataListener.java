/*
 * Redraws the special detail list whenever the data it watches reports an update.
 */
package unnamed;

final class SpecialListDataListener implements DataChangeListener {
   final SpecialDetailFragment owner;

   SpecialListDataListener(SpecialDetailFragment fragment) {
      owner = fragment;
   }

   @Override
   public final void onUpdate() {
      owner.adapter.notifyDataSetChanged();
   }
}
