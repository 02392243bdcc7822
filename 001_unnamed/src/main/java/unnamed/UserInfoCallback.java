/*
 * Receives a result code (0 success, 1 cancelled, -1 error); result is non-null only for parsed
 * user info.
 */
package unnamed;

public interface UserInfoCallback {
    void onResult(int infoType, UserInfo result);
}
