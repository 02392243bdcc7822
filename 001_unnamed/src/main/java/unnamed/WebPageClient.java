/*
 * Drives a WebFragment's chrome from its WebView's page events. A page start shows the loading
 * view and a page finish hides it. On finish, a chat-opened fragment is marked visible to the
 * user, and a non-negative button type reveals the bottom button with text for that type. Load
 * errors show the retry view, and every link is loaded inside the same WebView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.WebActivity;
import com.elraria.nmarket.fragments.WebFragment;

public final class WebPageClient extends WebViewClient {

    final WebFragment fragment;

    public WebPageClient(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebFragment.getLoadingView(this.fragment).setVisibility(View.GONE);

        if (WebFragment.isFromChat(this.fragment)) {
            this.fragment.setUserVisibleHint(true);
        }

        // A negative button type means no bottom button, so the layout keeps its current
        // visibility.
        if (WebFragment.getButtonType(this.fragment) >= 0) {
            WebFragment.getBottomButtonLayout(this.fragment).setVisibility(View.VISIBLE);

            // The stored int is compared with enum ordinals; a type matching neither case shows
            // the button with whatever text it already had.
            if (WebFragment.getButtonType(this.fragment) == WebActivity.Button_On_Bottom_Type.GET_MARKET
                    .ordinal()) {
                WebFragment.getTipsButton(this.fragment).setText(R.string.earn_own_market_btn);
            } else if (WebFragment.getButtonType(this.fragment) == WebActivity.Button_On_Bottom_Type.INVITE_GUY
                    .ordinal()) {
                WebFragment.getTipsButton(this.fragment).setText(R.string.earn_invite_guy_btn);
            }

            // The fragment itself handles the bottom button's clicks.
            WebFragment.getTipsButton(this.fragment).setOnClickListener(this.fragment);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebFragment.getLoadingView(this.fragment).setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description,
                                      String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only the retry view is changed here; the loading view is hidden when onPageFinished
        // runs.
        WebFragment.getRetryView(this.fragment).setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every URL, whatever its scheme, is loaded in this same WebView, and returning true stops
        // the system from handling it too.
        view.loadUrl(url);
        return true;
    }
}
