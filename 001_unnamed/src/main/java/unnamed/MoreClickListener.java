package unnamed;

import android.view.View;

/**
 * Click listener for the "more" button of {@link HistoryFragment}
 */
final class MoreClickListener implements View.OnClickListener {
    final HistoryFragment fragment;

    MoreClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 8 is View.GONE. The button hides and the adapter grows to show every version.
        v.setVisibility(View.GONE);
        this.fragment.historyAdapter.refreshRowCount();
    }
}
