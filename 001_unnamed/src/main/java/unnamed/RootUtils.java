/*
 * Detects and uses superuser access by driving shell processes through their standard input.
 * hasSuBinary only looks for a file named su in fixed directories. checkRootAccess adds a live su
 * test, and runAsRoot starts sh, switches to su and runs one command once id shows uid 0. Both
 * process-based methods treat any space-separated token containing "uid=0" as proof of root, and
 * both close their streams and destroy a still-running process in finally.
 */
package unnamed;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class RootUtils {

    /**
     * Writes a command string to DataOutputStream.
     */
    private static void writeCommand(DataOutputStream os, String command) throws IOException {
        // Each write is flushed and followed by a 20 ms pause, so the shell can act before the
        // next command or read.
        os.writeBytes(command);
        os.flush();
        SystemClock.sleep(20);
    }

    /**
     * Destroys a process that has not exited yet.
     */
    private static void destroyProcess(Process process) {
        if (process != null) {
            try {
                // exitValue throws while the process is still running; only in that case is the
                // process destroyed.
                process.exitValue();
            } catch (IllegalThreadStateException e) {
                process.destroy();
            }
        }
    }

    /**
     * Returns true if an 'su' binary exists in one of a few usual locations,
     * false otherwise.
     */
    public static boolean hasSuBinary() {
        String dir[] = new String[]{"/sbin/", "/system/bin/", "/system/xbin/",
                "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", };
        for (String Path : dir) {
            // Returns on the first directory that holds a file named su. The file does not have to
            // be executable.
            if ((new File(Path + "su")).exists())
                return true;
        }
        return false;
    }

    /**
     * Executes a command with root privileges.
     */
    public static boolean runAsRoot(String command) {
        Process process = null;
        InputStreamReader r = null;
        DataOutputStream os = null;
        boolean rootAccess = false;

        try {
            // The error stream is consumed on its own thread and printed while stdout is read
            // here.
            process = new ProcessBuilder("sh").start();
            // Echo the shell's error output
            (new StreamRedirector(process.getErrorStream(), "error")).start();
            os = new DataOutputStream(process.getOutputStream());
            r = new InputStreamReader(process.getInputStream());
            BufferedReader stdInput = new BufferedReader(r);

            // Request root access
            writeCommand(os, "su\n");

            // Check root access
            writeCommand(os, "id\n");
            // Only the first line after id is read. For example, "uid=0(root) gid=0(root)" splits
            // into two tokens, and the first one contains uid=0.
            String str = stdInput.readLine();
            Set<String> items = new HashSet<String>(Arrays.asList(str.split(" ")));
            for (String checkId : items) {
                if (checkId.toLowerCase().contains("uid=0")) {
                    rootAccess = true;
                    break;
                }
            }

            if (rootAccess) {
                // Check LD_LIBRARY_PATH
                writeCommand(os, "echo $LD_LIBRARY_PATH\n");
                String LD_LIBRARY_PATH = stdInput.readLine();
                // If the root shell reports a null or empty library path, a default path is
                // exported before the command runs.
                if (LD_LIBRARY_PATH == null || "".equals(LD_LIBRARY_PATH)) {
                    writeCommand(os, "export LD_LIBRARY_PATH=/vendor/lib:/system/lib\n");
                }

                // Execute command as root
                writeCommand(os, command + "\n");
                // This exit ends the su shell. The exit that follows ends the outer sh and is
                // written whether or not root was gained.
                writeCommand(os, "exit\n");
            }

            // Close the terminal
            writeCommand(os, "exit\n");
            os.close();
            // Nulling the closed streams stops finally from closing them a second time.
            os = null;
            r.close();
            r = null;

            // Success needs both uid 0 and a zero exit status from sh. With plain exit, each shell
            // takes its status from the last command it ran.
            if (rootAccess) {
                // Succeeds only if the shell exits with status 0
                rootAccess = process.waitFor() == 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O error or interruption reports false.
            rootAccess = false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            rootAccess = false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (r != null) {
                    r.close();
                }
                destroyProcess(process);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rootAccess;
    }

    /**
     * Checks if the phone is rooted.
     *
     * @return <code>true</code> if the phone is rooted, <code>false</code>
     *         otherwise.
     */
    public static boolean checkRootAccess() {
        boolean rootAccess = false;

        // check if an su binary is present
        rootAccess = hasSuBinary();
        DataOutputStream os = null;
        InputStreamReader r = null;
        Process process = null;
        if (rootAccess) {
            rootAccess = false;
            try {
                // Test su
                process = Runtime.getRuntime().exec("su\n");
                os = new DataOutputStream(process.getOutputStream());
                r = new InputStreamReader(process.getInputStream());
                BufferedReader stdInput = new BufferedReader(r);
                os.writeBytes("id\n");
                os.flush();

                os.writeBytes("exit\n");
                os.flush();

                // Every output line is scanned until the stream ends. The break leaves only the
                // token loop, so any line with a uid=0 token sets the result.
                for (String lastLine = stdInput.readLine(); lastLine != null; lastLine = stdInput
                        .readLine()) {
                    // id output
                    Set<String> items = new HashSet<String>(Arrays.asList(lastLine.split(" ")));

                    for (String checkId : items) {
                        if (checkId.toLowerCase().contains("uid=0")) {
                            rootAccess = true;
                            break;
                        }
                    }
                }

                // The exit status is ignored. An exception anywhere leaves the result false.
                process.waitFor();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (r != null) {
                        r.close();
                    }
                    destroyProcess(process);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return rootAccess;
    }
}
