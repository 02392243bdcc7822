package unnamed;

/**
 * A Sina Weibo access token with its secret, as the OAuth page or the user's bound accounts give
 * it. expiresAt is the absolute time in ms, 0 when the page gave no lifetime.
 */
public final class OAuthToken {
    public String token;
    public String secret;
    public long expiresAt;

    public OAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
