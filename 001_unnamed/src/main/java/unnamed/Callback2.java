package unnamed;

/**
 * Listener with separate hooks for completion and cancellation of an operation.
 */
public interface Callback2
{
    void onDone();

	void onCancel();
}
