package unnamed;

/**
 * A simple callback that receives a single result.
 *
 */
public interface ListenerDispatchCallback {
    public void onResult(Object result);
}
