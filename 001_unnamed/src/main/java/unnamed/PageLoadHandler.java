package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Handles page-load results posted by PageLoader. The no-argument constructor binds to the looper
 * of the thread that creates it.
 */
final class PageLoadHandler extends Handler {
    final PaymentHost host;

    PageLoadHandler(PaymentHost host) {
        super();
        this.host = host;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                // For what 1, obj is {url, html}; results[0] becomes the history URL.
                String[] results = (String[]) message.obj;
                PaymentHost.webView.loadDataWithBaseURL(this.host.baseUrl, results[1], "text/html", "utf-8", results[0]);
                return;
            case 2:
                PaymentHost.webView.loadUrl((String) message.obj);
                return;
            // Other codes, including PageLoader's -1, are ignored.
            default:
                return;
        }
    }
}
