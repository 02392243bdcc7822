/*
 * Notifies the ranking fragment's adapter so the grid redraws whenever the item binder reports a
 * change.
 */
package unnamed;

final class RankingDataListener
	implements DataChangeListener
{
	final RankingFragment owner;

	RankingDataListener(RankingFragment rankingFragment)
	{
		super();
		owner = rankingFragment;
		
	}

	@Override
	public final void onUpdate()
	{
		owner.adapter.notifyDataSetChanged();
	}
}
