/*
 * Acts as a platform package-stats callback that adds each reported package's cache size to the
 * scan helper's running total. It writes that total into the first CacheBean of the helper's cache
 * list and reports progress along with the package list's size.
 */
package com.solrovia.android.moboplay.manage.cacheclean.util;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.solrovia.android.moboplay.manage.cacheclean.bean.CacheBean;

class ScanUtil$2$1 extends IPackageStatsObserver.Stub {
    final CacheScanCallback callback;

    ScanUtil$2$1(final CacheScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        this.callback.helper.totalCacheSize = this.callback.helper.totalCacheSize + stats.cacheSize;
        ((CacheBean) this.callback.helper.cacheList.get(0)).setSize(this.callback.helper.totalCacheSize);
        this.callback.helper.notifyProgress(CacheScanHelper.MSG_PACKAGE_STATS,
                this.callback.packageList.size());
    }
}
