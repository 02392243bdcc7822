package unnamed;

/**
 * On a package install or removal, refreshes app states at once, then clears the pending flag so
 * onResume() does not refresh again.
 */
final class RankingLoadListener
	implements FileChangeCallback
{
	final RankingFragment owner;

	RankingLoadListener(RankingFragment rankingFragment)
	{
		super();
		owner = rankingFragment;
		
	}

	@Override
	public final void onPackageAdded(String s)
	{
		owner.refreshGrid();
		RankingFragment.clearRefreshFlag(owner);
	}

	@Override
	public final void onPackageRemoved(String s)
	{
		owner.refreshGrid();
		RankingFragment.clearRefreshFlag(owner);
	}
}
