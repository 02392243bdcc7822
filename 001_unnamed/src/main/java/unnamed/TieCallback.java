/*
 * Callbacks for tie results and for refresh requests sent through refreshAll.
 */
package unnamed;

public interface TieCallback {
	void onTieSuccess();
	void onTieFailed();
	void onRefresh();
}
