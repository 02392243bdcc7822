package unnamed;

/**
 * 完成接口回调
 */
public interface Completable {

    /**
     * 完成回调
     */
    void onCompleted();
}
