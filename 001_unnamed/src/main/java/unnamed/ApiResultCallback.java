package unnamed;

/**
 * API请求结果的回调
 */
public interface ApiResultCallback {

    /**
     * API请求失败
     * @param statusCode 状态码
     * @param message 错误消息
     */
    void onFailure(int statusCode, String message);

    /**
     * API请求返回
     * @param data 返回的数据
     */
    void onSuccess(Object data);

}
