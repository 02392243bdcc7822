/*
 * Runnable that calls the owning uninstall fragment's refreshList each time it runs.
 */
package unnamed;

/**
 * 刷新卸载系统应用列表
 */
final class SystemAppRefreshRunnable implements Runnable {
	final UninstallFragment owner;
	
	SystemAppRefreshRunnable(UninstallFragment owner) {
		super();
		this.owner = owner;
	}
	
	public final void run() {
		owner.refreshList();
	}
}
