// Stand-in for RootTools' Shell (com.stericson.RootTools, not served by a registry), under the name
// the app's code uses. It runs the commands through the device's sh, or su for a root shell.
package unnamed;

import com.stericson.RootTools.exceptions.RootDeniedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A shell that runs the added commands one after another when run() is called.
 */
public final class CommandRunner {
    /**
     * How long one command may take, in milliseconds.
     */
    static final long TIMEOUT = 20000L;

    private final boolean root;
    private final List commands = new ArrayList();

    private CommandRunner(boolean root) {
        this.root = root;
    }

    /**
     * A root shell (su) when root is true, else a plain one (sh).
     */
    public static CommandRunner create(boolean root) {
        return new CommandRunner(root);
    }

    public final CommandRunner add(ShellCommand command) {
        commands.add(command);
        return this;
    }

    public final void run() throws InterruptedException, IOException, TimeoutException, RootDeniedException {
        for (int i = 0; i < commands.size(); i++) {
            runCommand((ShellCommand) commands.get(i));
        }
    }

    private void runCommand(ShellCommand command) throws InterruptedException, IOException, TimeoutException, RootDeniedException {
        ProcessBuilder builder = new ProcessBuilder(root ? "su" : "sh");
        builder.redirectErrorStream(true);
        Process process = builder.start();
        Writer writer = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
        writer.write(command.getCommand());
        writer.write("\nexit\n");
        writer.flush();
        writer.close();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        int lines = 0;
        String line;
        while ((line = reader.readLine()) != null) {
            lines++;
            command.onPingLine(command.id, line);
        }
        reader.close();
        if (!process.waitFor(TIMEOUT, TimeUnit.MILLISECONDS)) {
            process.destroy();
            throw new TimeoutException("Command " + command.id + " timed out");
        }
        command.exitCode = process.exitValue();
        if (root && command.exitCode != 0 && lines == 0) {
            throw new RootDeniedException("Root access denied");
        }
    }
}
