/*
 * Receives update-list events; UpdateManager calls onBeforeChange before a removal and
 * onCountChanged after it.
 */
package unnamed;

public interface UpdateListener {
	void onBeforeChange();

	void onCountChanged(int count);

	void onFinished(int count);

	void onLoaded();

	void onUpdatableCountChanged(int progress);
}
