/*
 * Builds detail-page URLs by appending a numeric id to a fixed base; for example, getApkUrl(42)
 * ends in /show/42.
 */
package unnamed;

public final class AppUrls {
  private String apkDetailBase = "http://www.market.example/apk/show/";
  private String miniDetailBase = "http://www.market.example/webv2/activity/miniDetail?id=";

  public final String getApkUrl(int id) {
    return apkDetailBase + id;
  }

  public final String getMiniDetailUrl(int id) {
    return miniDetailBase + id;
  }
}
