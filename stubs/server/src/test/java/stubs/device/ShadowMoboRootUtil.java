/*
 * Stand-in for a device's root: a Robolectric shadow of the moboplay RootUtil's native root check
 * (library rrrr) and of its su shell. The device is rooted only while a test says so (setRooted);
 * its root shell then runs "pm enable|disable <component>" on the device's package manager, the
 * commands the startup manager sends. Nothing runs an su of this machine. Named in 001_unnamed's
 * robolectric.properties.
 */
package stubs.device;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(className = "com.solrovia.android.moboplay.util.jni.RootUtil")
public class ShadowMoboRootUtil {
    private static volatile boolean rooted;

    /** Roots the device (or not); the program finds it out anew, as a newly started one would. */
    public static void setRooted(boolean value) {
        rooted = value;
        try {
            ReflectionHelpers.setStaticField(Class.forName("com.solrovia.android.moboplay.util.jni.RootUtil"),
                    "cachedRoot", null);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static boolean nativeIsRoot() {
        return rooted;
    }

    /** The root shell: the command's output and error, or refused on a device without root. */
    @Implementation
    protected static String[] runSuCommand(String command) throws Exception {
        if (!rooted) {
            throw (Exception) ReflectionHelpers.callConstructor(
                    Class.forName("com.solrovia.android.moboplay.util.jni.RootException"),
                    ReflectionHelpers.ClassParameter.from(String.class, "Root Not Pass"));
        }
        String[] words = command.trim().split("\\s+");
        if (words.length == 3 && words[0].equals("pm") && (words[1].equals("enable") || words[1].equals("disable"))) {
            // the shell takes a word in single quotes as it stands
            ComponentName component = ComponentName.unflattenFromString(words[2].replaceAll("^'(.*)'$", "$1"));
            if (component != null) {
                RuntimeEnvironment.getApplication().getPackageManager().setComponentEnabledSetting(component,
                        words[1].equals("enable") ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
                return new String[] { null, null };
            }
        }
        return new String[] { null, words[0] + ": not found" };
    }
}
