/*
 * Forwards data-change notifications to the fragment's list adapter so the shown rows are redrawn.
 */
package unnamed;

final class AdapterRefreshListener implements DataChangeListener
{
	private final HomeNecessaryFragment fragment;

	AdapterRefreshListener(HomeNecessaryFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onUpdate()
	{
		fragment.adapter.notifyDataSetChanged();
	}
}
