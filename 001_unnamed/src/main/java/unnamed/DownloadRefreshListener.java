/*
 * Refreshes the detail fragment's download state and buttons when download data changes, and does
 * nothing until app details are loaded.
 */
package unnamed;

final class DownloadRefreshListener implements ContentCallback {
    final BaseAppDetailFragment detail;

    DownloadRefreshListener(BaseAppDetailFragment appDetailFragment) {
        this.detail = appDetailFragment;
    }

    @Override
    public final void onDataChanged() {
    	if(this.detail.appDetail != null) {
    		this.detail.refreshAppState();
    		this.detail.updateButtons(false);
    	}
    }

    @Override
    public final void onApkIdsChanged(int[] apkIds) {
    	if(this.detail.appDetail != null) {
    		int i = 0;
    		// With ids {3, 7} and apkID 7, the scan refreshes once at index 1 and then stops.
    		while(i < apkIds.length) {
    			if(this.detail.appDetail.apkID == apkIds[i]) {
    				this.detail.refreshAppState();
    				this.detail.updateButtons(false);
    				break;
    			}

    			++i;
    		}
    	}
    }
}
