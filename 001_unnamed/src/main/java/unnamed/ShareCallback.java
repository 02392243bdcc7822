/*
 * Host-side actions that ShareDialogFragment triggers for the chosen share target.
 */
package unnamed;

public interface ShareCallback {

    //分享更多
    public void onShareMore();

    //分享到微信，flag为true时分享到朋友圈
    public void shareToWeixin(boolean flag);
}
