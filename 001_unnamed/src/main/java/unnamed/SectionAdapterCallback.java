package unnamed;

import android.view.View;

/**
 * Supplies row and header binding to AppListAdapter.
 */
public interface SectionAdapterCallback {

    /**
     * Called when list item is to be binded.
     * Returns the modified view.
     */
    View bindItem(int position, View view, Object item);

    /**
     * Called when header is to be binded.
     */
    void bindSectionHeader(View v, int section);

    /**
     * Called from AppListAdapter.bindItem with the checked state.
     */
    void setViewChecked(View v, int pos, boolean isChecked);
}
