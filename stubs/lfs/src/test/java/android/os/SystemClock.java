// Stand-in for android.os.SystemClock for running LFS (002_util) off the device: the real class
// needs the Android runtime's native clock. Only the member ShellUtils calls.
package android.os;

public final class SystemClock {
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
