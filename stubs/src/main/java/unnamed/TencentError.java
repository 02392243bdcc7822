// Stand-in for the QQ Connect SDK's error object (code, message, detail), under the name the app's
// code uses.
package unnamed;

public final class TencentError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public TencentError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
