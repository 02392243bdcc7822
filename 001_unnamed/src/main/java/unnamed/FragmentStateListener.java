package unnamed;

/**
 * Handed by LogonSettingFragment to its list adapter (LogonStateObserver); nothing is called on it.
 */
public interface FragmentStateListener {
}
