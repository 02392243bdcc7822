/*
 * Pager adapter that keeps one fragment per page, tagged by container id and position, and reuses
 * it through the FragmentManager. instantiateItem opens one transaction on first need and adds or
 * shows fragments in it. finishUpdate commits that batch and runs it at once. setPrimaryItem
 * tracks the current fragment, swaps menu visibility and user-visible hints, and calls onVisible
 * on a BaseFragment that has not loaded yet. destroyItem does nothing, so a fragment stays
 * attached once added.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerBase extends PagerAdapter {
   private final FragmentManager fragmentManager;
   private FragmentTransaction transaction = null;
   private Fragment currentFragment = null;

   public FragmentPagerBase(FragmentManager fragMgr) {
      fragmentManager = fragMgr;
   }

   /**
    * Container id 7 and position 2 give "android:switcher:7:2". The same tag is used for lookup
    * and for adding, so a fragment added once is found again on later calls.
    */
   public static String makeFragmentTag(int viewId, int pos) {
      return "android:switcher:" + viewId + ":" + pos;
   }

   public abstract Fragment getItem(int position);

   @Override
   public final void destroyItem(ViewGroup container, int position, Object object) {
   }

   @Override
   public final void finishUpdate(ViewGroup container) {
      if (this.transaction != null) {
         // Allowing state loss means a commit after the activity saved its state does not throw.
         // executePendingTransactions makes the added fragments available immediately.
         this.transaction.commitAllowingStateLoss();
         this.transaction = null;
         this.fragmentManager.executePendingTransactions();
      }
   }

   @Override
   public final Object instantiateItem(ViewGroup container, int position) {
      if (this.transaction == null) {
         this.transaction = this.fragmentManager.beginTransaction();
      }

      String s = makeFragmentTag(container.getId(), position);
      Fragment fmt = this.fragmentManager.findFragmentByTag(s);
      if (fmt != null) {
         this.transaction.show(fmt);
      } else {
         fmt = this.getItem(position);
         this.transaction.add(container.getId(), fmt, makeFragmentTag(container.getId(), position));
      }

      if (fmt != this.currentFragment) {
         fmt.setMenuVisibility(false);
         fmt.setUserVisibleHint(false);
      }

      return fmt;
   }

   @Override
   public final boolean isViewFromObject(View view, Object o) {
      return ((Fragment) o).getView() == view;
   }

   @Override
   public final void setPrimaryItem(ViewGroup container, int position, Object object) {
      Fragment fragment = (Fragment) object;
      if (fragment != this.currentFragment) {
         if (this.currentFragment != null) {
            this.currentFragment.setMenuVisibility(false);
            this.currentFragment.setUserVisibleHint(false);
         }

         if (fragment != null) {
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            if ((fragment instanceof BaseFragment)) {
               BaseFragment bsc = (BaseFragment) fragment;
               if (!bsc.isLoaded()) {
                  bsc.onVisible();
               }
            }
         }

         this.currentFragment = fragment;
      }

   }
}
