package unnamed;

/**
 * 用户相关的API请求
 */
public abstract class UserApiRequest extends PayProtocolBase {

    public UserApiRequest(Object... as) {
        super(as);
    }

    /**
     * Every user request goes to PayApiClient.userUrl; final, so no subclass can change it.
     */
    @Override
    protected final String getUrl() {
        return PayApiClient.userUrl;
    }

}
