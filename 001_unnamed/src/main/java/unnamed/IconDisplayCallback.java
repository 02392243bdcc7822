package unnamed;

/**
 * Listener with separate hooks for completion and cancellation of an operation.
 */
public interface IconDisplayCallback
{
    void onDone();

	void onCancel();
}
