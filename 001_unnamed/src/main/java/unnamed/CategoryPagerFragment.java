/*
 * Supplies a two-tab pager with a game page and a soft page, each a CategoryFragment built for its
 * key.
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;

public class CategoryPagerFragment extends PagerFragment {
   @Override
   public final Fragment createPage(int position) {
      CategoryFragment subFragment = null;
      // Positions follow getTitleIds(): 0 is the game page and 1 is the soft page.
      switch (position) {
         case 0:
            subFragment = CategoryFragment.newInstance("game");
            break;
         case 1:
            subFragment = CategoryFragment.newInstance("soft");
         default:
      }

      return subFragment;
   }

   @Override
   protected final int[] getTitleIds() {
      return new int[] { R.string.game, R.string.soft };
   }
}
