package unnamed;

/**
 * Result of an Alipay payment: errorCode 0 paid, -3 cancelled, -6 failed.
 */
public interface PayResultListener {
    void onResult(boolean success, int errorCode, String msg);
}
