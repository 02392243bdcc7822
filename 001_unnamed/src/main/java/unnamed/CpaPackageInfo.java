package unnamed;

/**
 * Fixed report fields for one package; channel is the cache's channel id at the time the entry was
 * made.
 */
public final class CpaPackageInfo {
    final CpaPackageCache owner;
    public final int versionCode;
    public final String md5;
    public final String installTime;
    public final String channel;

    CpaPackageInfo(CpaPackageCache cache, int versionCode, String md5, String installTime, String channel) {
        this.owner = cache;
        this.versionCode = versionCode;
        this.md5 = md5;
        this.installTime = installTime;
        this.channel = channel;
    }
}
