/*
 * Runs one blocking request on its own thread and reports the outcome to a callback on the main
 * thread. run turns an exception into a null result and, unless silent, posts a DeferredDispatch
 * to the main looper. dispatchResult maps the pair's integer code to success or failure.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.teltenor.pay.NduoPayApp;
import com.elraria.nmarket.R;

public final class RequestThread extends Thread {
    protected ApiResultCallback callback;
    protected BlockingRequest request;
    boolean silent;

    public RequestThread(ApiResultCallback callback, BlockingRequest request) {
        this.callback = callback;
        this.request = request;
    }

    protected final void dispatchResult(MutablePair result) {
        // Code 2 shows a network-error toast and then still takes the positive-code failure branch
        // below.
        if (result != null && ((Integer) result.first).intValue() == 2) {
            UserSessionHelper.showToastCentered(NduoPayApp.getContext(), R.string.notice_net_connect_error);
        }
        if (this.callback != null) {
            if (result != null) {
                int intValue = ((Integer) result.first).intValue();
                // A negative code uses second as the message, and a null result becomes failure
                // code 1 with no message.
                if (intValue == 0) {
                    this.callback.onSuccess(result.second);
                    return;
                } else if (intValue > 0) {
                    this.callback.onFailure(intValue, NduoPayApp.getContext().getString(R.string.nduo_connect_server_error));
                    return;
                } else {
                    this.callback.onFailure(intValue, (String) result.second);
                    return;
                }
            }
            this.callback.onFailure(1, null);
        }
    }

    /**
     * Call this before start(), because run reads the flag once the request has finished.
     */
    public final void setSilent(boolean silent) {
        this.silent = silent;
    }

    @Override
    public final void run() {
        MutablePair pair2 = null;
        try {
            pair2 = this.request.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!this.silent) {
            new Handler(Looper.getMainLooper()).post(new DeferredDispatch(this, pair2));
        }
    }
}
