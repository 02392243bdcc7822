/*
 * Runnable that fetches a URL off the UI thread through UrlUtil.load and posts the outcome to the
 * PaymentHost handler as a Message. Code 1 carries a {url, body} array. Code 2 carries a redirect
 * target, signalled by an exception whose message starts with "Redirect:". Code -1 means any other
 * failure and carries no payload.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

final class PageLoader implements Runnable {
    final PaymentHost host;
    private String url;

    public PageLoader(PaymentHost host, String url) {
        this.host = host;
        this.url = url;
    }

    @Override
    public final void run() {
        boolean isEmpty = true;
        // The message is obtained before the try, so both the success and the failure path fill
        // and send this one message.
        Message obtainMessage = this.host.handler.obtainMessage();
        try {
            Log.i("ccccccccccccccccccc", "vvvvvvvvvvvvvvvvvv");
            obtainMessage.what = 1;
            obtainMessage.obj = new String[]{this.url, UrlUtil.load(this.url)};
            this.host.handler.sendMessage(obtainMessage);
        } catch (Exception e) {
            if (e.getMessage() != null && e.getMessage().startsWith("Redirect:")) {
                obtainMessage.what = 2;
                String message = e.getMessage();
                if (message != null && message.length() != 0) {
                    isEmpty = false;
                }
                // Strip the "Redirect:" prefix to get the target URL
                if (!isEmpty) {
                    // The message starts with "Redirect:", so the first colon belongs to that
                    // prefix and indexOf cannot be -1 here; for example, "Redirect:abc" becomes
                    // "abc".
                    int indexOf = message.indexOf(":");
                    if (indexOf == -1) {
                        message = "";
                    } else {
                        message = message.substring(":".length() + indexOf);
                    }
                }
                obtainMessage.obj = message;
            } else {
                obtainMessage.what = -1;
            }
            this.host.handler.sendMessage(obtainMessage);
        }
    }
}
