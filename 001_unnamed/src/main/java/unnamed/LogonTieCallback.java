/*
 * Turns each tie outcome or refresh request into a task posted to the shared main-thread handler,
 * so fragment views and toasts are touched only on the UI thread.
 */
package unnamed;

final class LogonTieCallback implements TieCallback {
    final LogonSettingFragment fragment;

    LogonTieCallback(LogonSettingFragment logonSettingFragment) {
        this.fragment = logonSettingFragment;
    }

    @Override
    public final void onTieSuccess() {
        LogonSettingFragment.getMainHandler().post(new TieSuccessTask(this));
    }
    @Override
    public final void onTieFailed() {
        LogonSettingFragment.getMainHandler().post(new TieFailedTask(this));
    }
    @Override
    public final void onRefresh() {
        LogonSettingFragment.getMainHandler().post(new TieRefreshTask(this));
    }
}
