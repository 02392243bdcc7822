package unnamed;

/**
 * 请求计费服务器的API
 */
public abstract class PayApiRequest extends PayProtocolBase {

    public PayApiRequest(Object... as) {
        super(as);
    }

    /**
     * Every payment request goes to PayApiClient.payUrl; final, so no subclass can change it.
     */
    @Override
    protected final String getUrl() {
        return PayApiClient.payUrl;
    }

}
