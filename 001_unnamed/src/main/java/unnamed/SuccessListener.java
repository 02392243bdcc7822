package unnamed;

/**
 * Gets the result of a queued request on the main thread.
 */
public interface SuccessListener {
    void onSuccess(Object response);
}
