package unnamed;

import android.view.View;

/**
 * Casts getParentFragment() to HomeTabsFragment and selects page 1. Any other type throws ClassCastException.
 */
final class EmptyStateClickListener implements View.OnClickListener
{
	private final HomeNecessaryFragment fragment;

	EmptyStateClickListener(HomeNecessaryFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		((HomeTabsFragment)fragment.getParentFragment()).selectPage(1);
	}
}
