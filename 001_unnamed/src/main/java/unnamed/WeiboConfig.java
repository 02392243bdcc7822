package unnamed;

/**
 * The Tencent Weibo OAuth state of the logon in progress, kept for the whole process.
 */
public final class WeiboConfig {
    private static WeiboConfig instance;

    public OAuthParams oauthParams;

    public static synchronized WeiboConfig getInstance() {
        if (instance == null) {
            instance = new WeiboConfig();
        }
        return instance;
    }
}
