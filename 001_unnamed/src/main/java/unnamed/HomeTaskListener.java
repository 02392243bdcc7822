/*
 * Listens to the update manager for the home fragment; only onFinished acts, storing its count as
 * the update badge count and redrawing the menu, while the other callbacks are ignored.
 */
package unnamed;

final class HomeTaskListener
    implements UpdateListener
{

    final HomeSectionFragment fragment;

    HomeTaskListener(HomeSectionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onBeforeChange()
    {
    }

    @Override
    public final void onLoaded()
    {
    }

    @Override
    public final void onUpdatableCountChanged(int progress)
    {
    }

    @Override
    public final void onCountChanged(int count)
    {
    }

    @Override
    public final void onFinished(int count)
    {
        fragment.updateCount = count;
        if (fragment.menuAdapter != null)
            fragment.menuAdapter.notifyDataSetChanged();
    }
}
