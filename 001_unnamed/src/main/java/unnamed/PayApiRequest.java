package unnamed;

/**
 * 请求计费服务器的API
 */
public abstract class PayApiRequest extends ProtocolBase2 {

    public PayApiRequest(Object... as) {
        super(as);
    }

    /**
     * Every payment request goes to ApiClient2.payUrl; final, so no subclass can change it.
     */
    @Override
    protected final String getUrl() {
        return ApiClient2.payUrl;
    }

}
