package com.teltenor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs LFS against the device's stand-ins (stubs/lfs/, set up by this module's pom): each stand-in
 * appends what it was asked to the file named by LFS_STUBS_LOG.
 */
public class LFSTest {
    private final File log = new File(System.getenv("LFS_STUBS_LOG"));

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void clearLog() {
        log.delete();
    }

    private List<String> asked() throws Exception {
        return log.exists() ? Files.readAllLines(log.toPath()) : Collections.<String>emptyList();
    }

    @Test
    public void forceStopsEachPackageInOrderAndGoesOnAfterAFailure() throws Exception {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream oldErr = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            LFS.main(new String[]{"-fs", "a", "not a package", "b"});
        } finally {
            System.setErr(oldErr);
        }
        assertEquals(Arrays.asList("forceStopPackage [a] [0]", "forceStopPackage [b] [0]"), asked());
        assertTrue(err.toString(), err.toString().contains("Invalid packageName: not a package"));
    }

    @Test
    public void installsWithRemountAndTheQuotedPathAsOneArgument() throws Exception {
        String apk = tmp.newFile("it's an app.apk").getPath();
        LFS.main(new String[]{"-install", apk});
        assertEquals(Arrays.asList("su", "mount [-o] [remount] [rw] [/system]",
                "pm [install] [-r] [" + apk + "] -> Success"), asked());

        log.delete();
        LFS.main(new String[0]);
        LFS.main(new String[]{"-fs"});
        assertEquals(Collections.<String>emptyList(), asked());
    }

    @Test(timeout = 120000)
    public void aCommandWithMoreOutputThanThePipeHoldsEndsWithAllOfIt() {
        ShellUtils.CommandResult result = ShellUtils.execCommand("seq 1 100000", true, false);
        assertEquals(0, result.result);
        assertTrue(result.successMsg.endsWith("\n99999\n100000"));
    }
}
