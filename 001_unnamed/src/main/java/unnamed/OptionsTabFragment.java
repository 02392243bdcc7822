/*
 * Single-tab pager titled nav_options whose page is HomeSectionFragment.newInstance() for any
 * index; activity results are forwarded to the page on screen.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;

public class OptionsTabFragment extends PagerFragment {
	@Override
	protected final Fragment createPage(int index) {
		return HomeSectionFragment.newInstance();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The visible page is looked up by the tag makeFragmentTag builds from the pager id and
		// current item, so the result reaches that child fragment.
		String fragmentTag = FragmentPagerBase.makeFragmentTag(
				pager.getId(), pager.getCurrentItem());
		Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
		fragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected final int[] getTitleIds() {
		return new int[]{R.string.nav_options,};
	}
}
