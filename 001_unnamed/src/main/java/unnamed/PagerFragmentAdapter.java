/*
 * Connects a PagerFragment to its pager. The page count is the number of tab titles, pages come
 * from createPage, and each page selection is mirrored onto the tabs and the fragment.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

public final class PagerFragmentAdapter extends FragmentPagerBase implements ViewPager.OnPageChangeListener {
   final PagerFragment owner;

   public PagerFragmentAdapter(PagerFragment fragment, FragmentManager fragmentManager) {
      super(fragmentManager);
      owner = fragment;
   }

   @Override
   public final int getCount() {
      return owner.titleIds.length;
   }

   @Override
   public final Fragment getItem(int position) {
      return owner.createPage(position);
   }

   @Override
   public final void onPageScrolled(int position, float offset, int offsetPixels) {
   }

   @Override
   public final void onPageSelected(int position) {
      owner.tabs.selectTab(position);
      // Runs before currentPage is overwritten, so the hook receives the previous and the new
      // index, for example 0 then 1.
      owner.onTabChanged(owner.currentPage, position);
      owner.currentPage = position;
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }
}
