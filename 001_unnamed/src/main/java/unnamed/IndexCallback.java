/*
 * Callback that receives an index when it changes.
 */
package unnamed;

public interface IndexCallback {
    public void onIndexChanged(final int index);
}
