/*
 * Stand-in for a device's su binary: a Robolectric shadow of the app's RootUtils.hasSuBinary, which
 * looks for su in the device's system folders. The device has su only while a test sets present
 * (so no test finds, or runs, an su of this machine). Named in 001_unnamed's robolectric.properties.
 */
package stubs.device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "unnamed.RootUtils")
public class ShadowRootUtils {
    /** Whether the device has an su binary. */
    public static volatile boolean present;

    @Implementation
    public static boolean hasSuBinary() {
        return present;
    }
}
