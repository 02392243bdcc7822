// Stand-in for ShareSDK's authorization-page adapter (cn.sharesdk.framework.authorize), which no
// package registry serves as a jar. The share service is not rebuilt: the adapter only keeps
// whether its page should hide the ShareSDK logo.
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {

	private boolean logoHidden = false;

	public void onCreate() {
	}

	public void hideShareSDKLogo() {
		logoHidden = true;
	}
}
