/*
 * Binder stub for the IAlixPay remote interface. Each incoming call reads the weakly held service
 * and delegates to a static MspService method, and the return value passes straight back to the
 * remote caller.
 */
package unnamed;

import com.alipay.android.app.MspService;
import com.alipay.android.app.pay.IAlixPay;
import com.alipay.android.app.pay.IAlixPayCallback;

import java.lang.ref.WeakReference;

public final class PayServiceBinder extends IAlixPay.Stub {
    /**
     * The service is held weakly, so this binder does not keep it alive. get() can return null
     * after collection, and that null is passed on where the service is an argument.
     */
    private WeakReference serviceRef;

    final MspService service;

    /**
     * The first service is kept in a strong field, while the second is reachable only through the
     * weak reference.
     */
    public PayServiceBinder(MspService service, MspService ref) {
        this.service = service;
        serviceRef = new WeakReference(ref);
    }

    @Override
    public final boolean checkAccountIfExist() {
        return MspService.a((MspService) serviceRef.get());
    }

    @Override
    public final String loadTID() {
        // The value from get() is discarded; only the static call supplies the result.
        serviceRef.get();
        return MspService.a();
    }

    @Override
    public final boolean manager(String request) {
        serviceRef.get();
        return MspService.a_3();
    }

    @Override
    public final String pay(String orderInfo) {
        serviceRef.get();
        return MspService.a(orderInfo);
    }

    @Override
    public final String payWithURL(String url) {
        serviceRef.get();
        return MspService.b(url);
    }

    @Override
    public final void registerCallback(IAlixPayCallback callback) {
        MspService.a((MspService) serviceRef.get(), callback);
    }

    @Override
    public final void unregisterCallback(IAlixPayCallback callback) {
        serviceRef.get();
        MspService.a_2();
    }
}
