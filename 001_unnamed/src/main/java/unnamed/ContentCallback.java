/*
 * Listener told when APK ids change (message 2) or local app data changes (message 3), as
 * dispatched by ManagerHandler.
 */
package unnamed;

public interface ContentCallback {
	void onApkIdsChanged(int[] apkIds);
	void onDataChanged();
}
