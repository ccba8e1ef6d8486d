package com.common.pos.api.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs shell commands for PosUtil: the commands are written to a shell's standard input (su when
 * root is asked, else sh), so redirections such as "echo 1 > /sys/..." work.
 */
public class ShellUtils {

    public static CommandResult execCommand(String command, boolean isRoot) {
        return execCommand(new String[]{command}, isRoot);
    }

    public static CommandResult execCommand(String[] commands, boolean isRoot) {
        StringBuilder success = new StringBuilder();
        StringBuilder error = new StringBuilder();
        try {
            Process process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                if (command != null) {
                    os.write(command.getBytes());
                    os.writeBytes("\n");
                }
            }
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            readLines(new BufferedReader(new InputStreamReader(process.getInputStream())), success);
            readLines(new BufferedReader(new InputStreamReader(process.getErrorStream())), error);
            int result = process.waitFor();
            return new CommandResult(result, success.length() == 0 ? null : success.toString(),
                    error.length() == 0 ? null : error.toString());
        } catch (IOException | InterruptedException e) {
            return new CommandResult(-1, null, e.toString());
        }
    }

    /**
     * Lines joined with "\n", no newline at the end.
     */
    private static void readLines(BufferedReader reader, StringBuilder out) throws IOException {
        String line;
        while ((line = reader.readLine()) != null) {
            if (out.length() > 0) {
                out.append('\n');
            }
            out.append(line);
        }
        reader.close();
    }

    public static class CommandResult {
        /** The shell's exit code, -1 when it could not run. */
        public int result;
        /** Standard output, or null when there was none. */
        public String successMsg;
        /** Standard error, or null when there was none. */
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
