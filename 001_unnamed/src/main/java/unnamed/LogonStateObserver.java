/*
 * Wraps a logon fragment and is handed to LogonListAdapter as its state listener.
 */
package unnamed;

final class LogonStateObserver implements FragmentStateListener {
    final LogonSettingFragment fragment;

    LogonStateObserver(LogonSettingFragment logonDetailsFragment) {
        this.fragment = logonDetailsFragment;
    }
}
