package unnamed;

/**
 * 用户相关的API请求
 */
public abstract class UserApiRequest extends ProtocolBase2 {

    public UserApiRequest(Object... as) {
        super(as);
    }

    /**
     * Every user request goes to ApiClient2.userUrl; final, so no subclass can change it.
     */
    @Override
    protected final String getUrl() {
        return ApiClient2.userUrl;
    }

}
