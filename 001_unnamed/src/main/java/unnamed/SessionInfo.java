/*
 * Plain holder for a user's session; clear drops only the session token and expiry and keeps the
 * user identity fields.
 */
package unnamed;

public final class SessionInfo {
    public long expiryTime;
    public String sessionToken;
    public long userId;
    public String userName;
    public String userToken;

    public final void clear() {
        this.sessionToken = null;
        this.expiryTime = 0;
    }
}
