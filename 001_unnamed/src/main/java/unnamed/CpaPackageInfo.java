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

    CpaPackageInfo(CpaPackageCache paramCpaPackageCache, int paramInt, String paramString1, String paramString2, String paramString3) {
        this.owner = paramCpaPackageCache;
        this.versionCode = paramInt;
        this.md5 = paramString1;
        this.installTime = paramString2;
        this.channel = paramString3;
    }
}
