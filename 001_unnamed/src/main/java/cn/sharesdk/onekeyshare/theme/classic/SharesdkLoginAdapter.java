package cn.sharesdk.onekeyshare.theme.classic;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

/**
 * Custom the ShareSDK login page.
 */
public class SharesdkLoginAdapter extends AuthorizeAdapter {

	/**
	 * Runs when the authorization page is created, so the logo is hidden before the page is shown.
	 */
	@Override
	public void onCreate() {
		//hide the ShareSDK logo
		hideShareSDKLogo();
	}
}
