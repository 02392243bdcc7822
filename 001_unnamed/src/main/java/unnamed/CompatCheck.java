package unnamed;

/**
 * Whether this device can run the native patch engine (libsmart-update) that smart updates need.
 */
public final class CompatCheck {

    public static boolean isSupported() {
        try {
            System.loadLibrary("smart-update");
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
