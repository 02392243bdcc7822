package unnamed;

/**
 * 刷新卸载系统应用列表
 */
final class SystemAppRefreshRunnable2 implements Runnable {
	final UninstallFragment owner;
	
	SystemAppRefreshRunnable2(UninstallFragment owner) {
		super();
		this.owner = owner;
	}
	
	/**
	 * Same body as SystemAppRefreshRunnable: it only calls owner.refreshList.
	 */
	public final void run() {
		owner.refreshList();
	}
}
