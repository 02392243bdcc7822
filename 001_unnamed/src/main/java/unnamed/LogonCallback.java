package unnamed;

/**
 * Told the outcome of a logon: 0 on success, anything else on failure.
 */
public interface LogonCallback {
    void onLogonResult(int resultCode);
}
