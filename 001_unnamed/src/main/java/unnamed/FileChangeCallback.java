/*
 * Listener with one method for a package name that is added and one for a package name that is
 * removed.
 */
package unnamed;

public interface FileChangeCallback {
    void onPackageAdded(String packageName);

    void onPackageRemoved(String packageName);
}
