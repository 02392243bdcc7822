/*
 * Runs on the callback handler and passes each status listener the manager's live active and
 * finished lists. The listener set is copied first, so a callback that changes the set does not
 * disturb the loop.
 */
package unnamed;

final class NotifyStatusListenersTask
	implements Runnable
{

	public final void run() {
		ResultListener aresultlistener[] = (ResultListener[]) manager.statusListeners
				.toArray(new ResultListener[manager.statusListeners.size()]);
		int i = aresultlistener.length;
		for (int j = 0; j < i; j++) {
			aresultlistener[j].onChanged(manager.activeDownloads,
					manager.finishedDownloads);
		}
	}

	final DownloadManagerImpl manager;

	NotifyStatusListenersTask(DownloadManagerImpl downloadmanagerimpl) {
		manager = downloadmanagerimpl;
	}
}
