/*
 * Runs shell commands as root by starting sh, sending su and then id, and going on only if id
 * reports uid=0. The commands are then written one per line, and the shell is closed with one exit
 * per shell level. Stdout is read on the calling thread, while stderr is collected on a helper
 * thread that is joined before the result is built. The returned CommandResult holds the process
 * exit code, which is forced to -1 on empty input, a failed root check or an exception, along with
 * the captured output. The copy, remove and remount helpers only build quoted command text and
 * funnel into the array overload.
 */
package com.teltenor.util;

import android.content.Context;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ShellUtils {
    /**
     * Each control string ends in a newline because it is written raw to the shell's stdin as a
     * complete line.
     */
    public static final String COMMAND_SU = "su\n";
    public static final String COMMAND_SH = "sh";
    public static final String COMMAND_EXIT = "exit\n";
    public static final String COMMAND_LINE_END = "\n";
    public static final String COMMAND_ID = "id\n";

    public static boolean checkRootPermission(Context pContext) {
        // The context is not read. This returns true only when the su shell reached uid 0 and
        // exited with 0, because execCommand reports -1 otherwise.
        return execCommand("echo root", false).result == 0;
    }

    public static boolean copyWithRoot(String srcFilePath, String destFilePath, boolean isSysApp) {
        // The two lines travel as one write, and the shell runs them in order within the same su
        // session as the remount.
        String command = "cat " + shellQuote(srcFilePath) + " > " + shellQuote(destFilePath) + "\n" +
                "chmod 755 " + shellQuote(destFilePath);
        CommandResult result = execWithRemountSystem(command, isSysApp);
        return result.result == 0;
    }

    public static boolean removeWithRoot(String filePath, boolean isSysApp) {
        String command = "rm " + shellQuote(filePath);
        CommandResult result = execWithRemountSystem(command, isSysApp);
        return result.result == 0;
    }

    public static CommandResult execCommand(String command, boolean isSysApp) {
        return execCommand(new String[]{command}, true, isSysApp);
    }
    private static final String LINUX_CMD_REMOUNT_SYSTEM="mount -o remount rw /system\n";
    private static final String LINUX_CMD_EXPORT_LIB="export LD_LIBRARY_PATH=/vendor/lib:/system/lib\n";
    public static CommandResult execWithRemountSystem(String command, boolean isSysApp) {
        // Prepending the remount line makes /system writable before the caller's command runs in
        // the same su shell.
        command=LINUX_CMD_REMOUNT_SYSTEM+command;
        return execCommand(command, isSysApp);
    }

    public static CommandResult execCommand(String command, boolean isNeedResultMsg, boolean isSysApp) {
        return execCommand(new String[]{command}, isNeedResultMsg, isSysApp);
    }

    public static CommandResult execCommand(List<String> commands, boolean isNeedResultMsg, boolean isSysApp) {
        // A null list becomes a null array, which the array overload answers with result -1.
        return execCommand(commands == null ? null : commands.toArray(new String[0]), isNeedResultMsg, isSysApp);
    }

    public static CommandResult execCommand(String[] commands, boolean isNeedResultMsg, boolean isSysApp) {
        // Stays -1 if an exception is thrown before waitFor.
        int result = -1;
        CommandResult commandResult;
        if (commands == null || commands.length == 0) {
            commandResult=new CommandResult(result, null, null);
            return commandResult;
        }
        Process process = null;
        BufferedReader successResult = null;
        InputStream errorStream = null;
        StringBuilder successMsg = null;
        // Created up front so that errorMsg in the result is at least "" rather than null.
        StringBuilder errorMsg=new StringBuilder();
        DataOutputStream os = null;
        try {
            process = new ProcessBuilder("sh").start();
            os = new DataOutputStream(process.getOutputStream());
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));

            errorStream = process.getErrorStream();
            // Draining stderr concurrently keeps the shell from blocking on a full stderr pipe
            // while this thread waits on stdout.
            StreamRedirector errorRedirector = new StreamRedirector(errorStream, errorMsg);
            errorRedirector.start();
            // the shell is always elevated through su
            boolean needSu = true;
            boolean hasSu = !needSu;
            if(needSu){
                flushCommand(os, COMMAND_SU);
                flushCommand(os, COMMAND_ID);
                // Blocks until id prints its line, which is split on spaces and searched for
                // "uid=0". If stdout closes first, rst is null, and the split throws into the
                // catch, leaving the result at -1.
                String rst = successResult.readLine();
                Set<String> split = new HashSet<String>(Arrays.asList(rst.split(" ")));
                boolean hasUid0 = false;
                for (String str : split) {
                    if (str.toLowerCase(Locale.CHINA).contains("uid=0")) {
                        hasUid0 = true;
                        break;
                    }
                }
                hasSu=hasUid0;
            }
            if(hasSu){
                String path="export LD_LIBRARY_PATH=";
                flushCommand(os, "echo $LD_LIBRARY_PATH" + COMMAND_LINE_END);
                // Consuming this echo line keeps it out of the command output gathered later. An
                // empty line means the variable is unset, so library paths are exported.
                String rst = successResult.readLine();
                if(rst==null||"".equals(rst)){
                    path+="/vendor/lib:/system/lib";
                    flushCommand(os,path+COMMAND_LINE_END);
                }
                for (String command : commands) {
                    if (command == null) {
                        continue;
                    }
                    // donnot use os.writeBytes(commmand), avoid chinese charset error
                    os.write(command.getBytes());
                    os.writeBytes(COMMAND_LINE_END);
                    os.flush();
                    // The short pause between commands and the longer one in flushCommand only
                    // space out the writes. Nothing waits for a command to finish.
                    SystemClock.sleep(20);
                }
                // leave the su shell first
                if(needSu){
                    // The first exit leaves the su shell and the next one ends sh. When the root
                    // check failed, the commands are skipped and only the final exit is sent.
                    flushCommand(os, COMMAND_EXIT);
                }
            }
            flushCommand(os, COMMAND_EXIT);

            // Closing stdin also gives the shell end-of-input. Setting os to null keeps finally
            // from closing it again.
            os.close();
            os = null;
            // get command result
            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                String s = "";
                // stdout is read to its end before waiting for the process. Lines are joined with \n and
                // no trailing newline is added.
                while ((s = successResult.readLine()) != null) {
                    if (successMsg.length() > 0) {
                        successMsg.append("\n");
                    }
                    successMsg.append(s);
                }
            } else {
                while (successResult.readLine() != null) {
                    // drain stdout so the shell does not block on a full pipe
                }
            }
            // Waiting only after stdout reached its end prevents a deadlock on a full stdout pipe.
            result = process.waitFor();
            if (!hasSu) {
                result = -1;
            }
            // Joining ensures errorMsg holds all of stderr before it is copied into the result.
            errorRedirector.join();
            errorStream.close();errorStream=null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorStream != null) {
                    errorStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        // successMsg is null when output was not requested or an exception came before reading.
        commandResult = new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null : errorMsg.toString());
        return commandResult;
    }

    private static String shellQuote(String arg) {
        // String.valueOf turns a null argument into the quoted word 'null' rather than throwing.
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }

    private static void flushCommand(DataOutputStream os, String command) throws IOException {
        os.writeBytes(command);
        os.flush();
        SystemClock.sleep(100);
    }

    /**
     * Appends stderr lines with no separator, so lines "a" and "b" end up as "ab". The shared
     * builder is read only after join.
     */
    private static class StreamRedirector extends Thread {
        private InputStream mInputStream;
        private StringBuilder stringBuilder;

        StreamRedirector(InputStream inputStream, StringBuilder stringBuilder) {
            mInputStream = inputStream;
            this.stringBuilder = stringBuilder;
        }

        public void run() {
            try {
                InputStreamReader isr = new InputStreamReader(mInputStream);
                BufferedReader br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("StreamRedirector  finished");
        }
    }

    /**
     * result is the shell's exit code, or -1 as described in execCommand. The messages may be
     * null.
     */
    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        /**
         * Leaves both messages null.
         */
        public CommandResult(int result) {
            this.result = result;
        }

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
