// Stand-in for Android's hidden android.app.ActivityManagerNative for running LFS (002_util) off
// the device: getDefault() hands out a local activity manager that records each force-stop in
// the stand-ins' log (the file named by LFS_STUBS_LOG, else lfs-stubs.log in the working folder).
package android.app;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class ActivityManagerNative {
    private static final IActivityManager DEFAULT = new LocalActivityManager();

    public static IActivityManager getDefault() {
        return DEFAULT;
    }

    static class LocalActivityManager implements IActivityManager {
        public void forceStopPackage(String packageName, int userId) {
            if (packageName == null || !packageName.matches("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)*")) {
                throw new IllegalArgumentException("Invalid packageName: " + packageName);
            }
            String log = System.getenv("LFS_STUBS_LOG");
            try (Writer out = new FileWriter(log == null ? "lfs-stubs.log" : log, true)) {
                out.write("forceStopPackage [" + packageName + "] [" + userId + "]\n");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
