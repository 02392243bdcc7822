// Stand-in for the Sina Weibo SDK's authorization listener, under the name the app's code uses.
// The app signs in through its own OAuth page (WebViewActivity), so the SDK never calls it and the
// stand-in declares no callbacks.
package unnamed;

public interface WeiboAuthListener {
}
