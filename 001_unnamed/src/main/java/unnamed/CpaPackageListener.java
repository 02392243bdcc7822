package unnamed;

/**
 * Keeps the package cache in step with install and uninstall events.
 */
final class CpaPackageListener implements FileChangeCallback {
    final CpaPackageCache cache;

    CpaPackageListener(CpaPackageCache cache) {
        this.cache = cache;
    }

    @Override
    public final void onPackageAdded(String packageName) {
        // Removing first makes an updated or reinstalled package be re-read with its new version
        // code and digest, instead of being skipped as already cached.
        cache.cache.remove(packageName);
        cache.cachePackage(packageName);
        Object[] arrayOfObjects = new Object[1];
        arrayOfObjects[0] = packageName;

        String str = "Update : [%s] to cpa package cache when package added.";
        VolleyLog.logDebug(str, arrayOfObjects);

    }

    @Override
    public final void onPackageRemoved(String packageName) {
        cache.cache.remove(packageName);
        Object[] arrayOfObjects = new Object[1];
        arrayOfObjects[0] = packageName;

        String str = "Remove : [%s] from cpa package cache when package removed.";
        VolleyLog.logDebug(str, arrayOfObjects);

    }

}
