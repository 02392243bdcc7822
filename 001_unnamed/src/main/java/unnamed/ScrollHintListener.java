/*
 * Scroll listener that keeps a mask over a select list visible until the list is scrolled to its
 * end, then hides it.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

final class ScrollHintListener implements AbsListView.OnScrollListener {
    ScrollHintListener(SelectComponent cn, View mask2) {
        owner = cn;
        mask = mask2;
    }

    final SelectComponent owner;
    final View mask;
    /* (非 Javadoc)
     * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Looks at the last attached child view, not the last adapter item.
        int lastVisiblePosition = owner.listView.getChildCount()-1;
        if (owner.listView.getChildAt(lastVisiblePosition) != null) {
            // The mask hides only when the last child's bottom is less than 5 px below the visible
            // bottom edge and the final item is in view. For example, with 10 items and 4 visible,
            // firstVisibleItem must be 6. With no children the mask is left as it is.
            if (owner.listView.getChildAt(lastVisiblePosition).getBottom() - (owner.listView.getScrollY() + owner.listView.getHeight() - owner.listView.getPaddingBottom()) < 5 &&
                firstVisibleItem == totalItemCount - visibleItemCount) {
                mask.setVisibility(View.GONE);
            } else {
                mask.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     * (非 Javadoc)
     * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    
}
