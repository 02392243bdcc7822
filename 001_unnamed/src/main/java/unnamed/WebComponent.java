/*
 * Embedded web page whose URL is the configured value. JavaScript is enabled, links stay in the
 * view through UrlOverrideClient, and downloads go to WebDownloadListener. It rereads width and
 * height itself, and because bindView runs after the base sizing, its layout params replace those
 * set by the base class.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;

public final class WebComponent extends BaseComponent {
    private String heightSpec;

    private String widthSpec;
    
    protected WebComponent() {
    }
    
    private String altText;

    @Override
    public final int getViewId() {
        return 0;
    }

    @Override
    public final JSONObject toJson() {
        return this.getParams();
    }

    @Override
    public final void reset() {
        super.reset();
    }

    @Override
    protected final void bindView(Activity activity, View view) {
        WebView webView = (WebView) view;

        // A missing width gives FILL_PARENT and a missing height gives WRAP_CONTENT; otherwise the
        // width goes through parseWidth and the height through parseSize.
        final int webViewWidth = !TextUtils.isEmpty(this.widthSpec) ? LayoutUtils.parseWidth(this.widthSpec, activity) : ViewGroup.LayoutParams.FILL_PARENT;
        final int webViewHeight = !TextUtils.isEmpty(this.heightSpec) ? LayoutUtils.parseSize(this.heightSpec, activity) : ViewGroup.LayoutParams.WRAP_CONTENT;

        // Assumes the inflated view already has layout params.
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        layoutParams.height = webViewHeight;
        layoutParams.width = webViewWidth;

        webView.setContentDescription(this.altText);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new UrlOverrideClient(this));
        webView.setDownloadListener(new WebDownloadListener(this, activity));

        // A null value loads no page.
        if (this.value != null) {
            webView.loadUrl(this.value.toString());
        }
    }

    @Override
    public final void parseAttributes(JSONObject jsonobj) {
        super.parseAttributes(jsonobj);

        // optString gives an empty string for a missing key, which bindView treats as not set.
        this.heightSpec = jsonobj.optString("height");
        this.widthSpec = jsonobj.optString("width");
        this.altText = jsonobj.optString("alt");
    }

    @Override
    protected final int getLayoutId() {
        return ConfigReader.getResId("mini_ui_webview", "layout");
    }

}
