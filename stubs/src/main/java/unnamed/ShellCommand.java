// Stand-in for RootTools' Command (com.stericson.RootTools, not served by a registry), under the
// name the app's code uses.
package unnamed;

/**
 * One shell command line; each line it prints is handed to onPingLine.
 */
public abstract class ShellCommand {
    final int id;
    final String[] command;
    int exitCode = -1;

    public ShellCommand(int id, String... command) {
        this.id = id;
        this.command = command;
    }

    public abstract void onPingLine(int id, String line);

    /**
     * The command's lines joined, as the shell reads them.
     */
    final String getCommand() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < command.length; i++) {
            if (i > 0) {
                builder.append('\n');
            }
            builder.append(command[i]);
        }
        return builder.toString();
    }

    public final int getExitCode() {
        return exitCode;
    }
}
