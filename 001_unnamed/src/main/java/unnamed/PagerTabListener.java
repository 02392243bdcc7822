/*
 * Moves a PagerFragment's pager to whichever tab index the tab strip reports as changed.
 */
package unnamed;

final class PagerTabListener implements TabChangeListener {
   final PagerFragment owner;

   PagerTabListener(PagerFragment fragment) {
      owner = fragment;
   }

   @Override
   public final void onTabChanged(int index) {
      owner.pager.setCurrentItem(index);
   }
}
