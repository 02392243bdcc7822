package unnamed;

/**
 * Redraws the app rows when the item binder reports a change. The adapter must already be set by
 * message 10.
 */
final class SpecialListDataListener implements UpdateListener2 {
   final SpecialListFragment2 owner;

   SpecialListDataListener(SpecialListFragment2 fragment) {
      owner = fragment;
   }

   @Override
   public final void onUpdate() {
      owner.adapter.notifyDataSetChanged();
   }
}
