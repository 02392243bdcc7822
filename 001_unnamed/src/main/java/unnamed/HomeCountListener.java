/*
 * Copies an update count into the home fragment and redraws its menu; a null adapter means the
 * view is not built yet.
 */
package unnamed;

final class HomeCountListener
    implements CountListener
{

    final HomeSectionFragment fragment;

    HomeCountListener(HomeSectionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onCountChanged(int count)
    {
        fragment.updateCount = count;
        if (fragment.menuAdapter != null)
            fragment.menuAdapter.notifyDataSetChanged();
    }
}
