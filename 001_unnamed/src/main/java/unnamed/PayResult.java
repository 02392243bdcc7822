package unnamed;

/**
 * The result statuses of an Alipay payment and their memos.
 */
public enum PayResult {
    Success(9000, "Payment succeeded"),
    Processing(8000, "Payment is being processed"),
    Failed(4000, "Payment failed"),
    Cancelled(6001, "Payment cancelled"),
    NetworkError(6002, "Network error");

    private final int code;
    private final String memo;

    PayResult(int code, String memo) {
        this.code = code;
        this.memo = memo;
    }

    public final int getCode() {
        return code;
    }

    public final String getMemo() {
        return memo;
    }

    /**
     * An unknown code counts as failed.
     */
    public static PayResult fromCode(int code) {
        for (PayResult result : values()) {
            if (result.code == code) {
                return result;
            }
        }
        return Failed;
    }
}
