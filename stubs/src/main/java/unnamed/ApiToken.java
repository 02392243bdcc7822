// Stand-in for the QQ Connect SDK's token (app id, openid, access token and its expiry), under the
// name the app's code uses. The SDK is not served by a registry.
package unnamed;

public final class ApiToken {
    public String appId;
    public String openId;
    public String accessToken;
    /**
     * Absolute expiry time in ms; 0 when no token is held.
     */
    public long expiresAt;

    public ApiToken(String appId) {
        this.appId = appId;
    }

    public final boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }
}
