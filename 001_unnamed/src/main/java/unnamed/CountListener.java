package unnamed;

/**
 * Told the number of available updates whenever PackagesManager recounts them.
 */
public interface CountListener {
    void onCountChanged(int count);
}
