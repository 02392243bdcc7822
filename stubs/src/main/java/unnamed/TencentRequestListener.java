// Stand-in for the QQ Connect SDK's UI/request listener, under the name the app's code uses. The
// stand-in calls it on the main thread; onComplete gets a JSONObject.
package unnamed;

public interface TencentRequestListener {
    void onComplete(Object response);

    void onError(TencentError error);

    void onCancel();
}
