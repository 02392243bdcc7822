/*
 * Download listener for the update page. It ignores progress, and on each completion it advances
 * pendingIndex, starts the next pending install and reloads the list.
 */
package unnamed;

final class PageStateListener implements DownloadListener {
    final UpdateFragment owner;

    PageStateListener(UpdateFragment owner) {
        this.owner = owner;
    }

    public final void onProgress(int progress) {
    }

    public final void onComplete(boolean success, int code) {
        UpdateFragment fragment = this.owner;
        ++fragment.pendingIndex;
        this.owner.installNextPending();
        this.owner.refreshList();
    }
}
