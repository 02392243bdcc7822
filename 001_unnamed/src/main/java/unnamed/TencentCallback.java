/*
 * Adapts login and user-info responses to a UserInfoCallback, reporting 1 on cancel and -1 on
 * error. Mode 1 reports 0 with no data on completion. Mode 2 parses the response on
 * ServerThreadPool and delivers the UserInfo through a UserInfoHandler.
 */
package unnamed;

final class TencentCallback implements TencentRequestListener {

    private int mode;
    UserInfoCallback callback;

    public TencentCallback(int mode, UserInfoCallback callback) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onCancel() {
        if (this.callback != null) {
            this.callback.onResult(1, null);
        }
    }

    @Override
    public final void onError(TencentError error) {
        AppLogger.logDebug("TencentManager", "onError: " + error.errorMessage);
        if (this.callback != null) {
            this.callback.onResult(-1, null);
        }
    }

    @Override
    public final void onComplete(Object response) {
        AppLogger.logDebug("TencentManager", "onComplete: " + response.toString());
        if (mode == 2) {
            // Created here, the handler posts back to the looper of the thread calling onComplete,
            // so the result arrives on that thread rather than on the pool's.
            UserInfoHandler handler = new UserInfoHandler(this);
            UserInfo data = new UserInfo();
            // The UserInfo is filled on the pool thread and handed over in a message.
            ServerThreadPool.getInstance().post(new UserInfoParser(this, response, data, handler));
        } else if (mode == 1 && this.callback != null) {
            this.callback.onResult(0, null);
        }
    }
}
