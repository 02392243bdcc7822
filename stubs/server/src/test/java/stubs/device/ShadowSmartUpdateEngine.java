/*
 * Stand-in for the device's native patch library libsmart-update (SmartUpdateEngine.applyPatch):
 * a Robolectric shadow that does the bspatch work with io.sigpipe:jbsdiff. Tests that update by
 * patch find it in 001_unnamed's robolectric.properties. jbsdiff is called by name, so that the build
 * needs it only on the test class path (test scope).
 */
package stubs.device;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.elraria.nmarket.smartupdate.SmartUpdateEngine")
public class ShadowSmartUpdateEngine {

    /** Writes newFile: oldFile with the bsdiff patch in patchFile applied. */
    @Implementation
    public static void applyPatch(String oldFile, String newFile, String patchFile) throws IOException {
        byte[] old = Files.readAllBytes(Paths.get(oldFile));
        byte[] patch = Files.readAllBytes(Paths.get(patchFile));
        try (OutputStream out = new FileOutputStream(newFile)) {
            Class.forName("io.sigpipe.jbsdiff.Patch").getMethod("patch", byte[].class, byte[].class, OutputStream.class)
                    .invoke(null, old, patch, out);
        } catch (ReflectiveOperationException e) {
            throw new IOException("bspatch: " + e);
        }
    }
}
