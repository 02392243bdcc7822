// Stand-in for the QQ Connect SDK's request listener of a BaseApiRequest, under the name the app's
// code uses: it hands each answer on to the app's listener on the main thread.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class RequestListenerWrapper implements TencentRequestListener {
    private final BaseApiRequest request;
    private final TencentRequestListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RequestListenerWrapper(BaseApiRequest request, TencentRequestListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public final void onComplete(final Object response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    @Override
    public final void onError(final TencentError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    @Override
    public final void onCancel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
