/*
 * Posted by onRefresh; redraws the fragment's logon button, title and grid to match the current
 * login state.
 */
package unnamed;

final class TieRefreshTask implements Runnable {
    final LogonTieCallback callback;

    TieRefreshTask(LogonTieCallback logonSettingFragment) {
        this.callback = logonSettingFragment;
    }

    @Override
    public final void run() {
        LogonSettingFragment.refreshViews(this.callback.fragment);
        if(this.callback.fragment.adapter != null) {
            LogonListAdapter adapter = this.callback.fragment.adapter;
            adapter.notifyDataSetChanged();
        }
    }
}
