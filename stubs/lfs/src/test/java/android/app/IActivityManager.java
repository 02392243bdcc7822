// Stand-in for Android's hidden android.app.IActivityManager (the system activity manager's
// interface) for running LFS (002_util) off the device. Only the member LFS reaches by reflection.
package android.app;

public interface IActivityManager {
    void forceStopPackage(String packageName, int userId);
}
