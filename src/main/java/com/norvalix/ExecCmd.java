/*
 * Runs shell commands and collects their text output, either by executing the command directly or
 * by writing it to the stdin of a root shell process. doExecCmd returns stdout with each line
 * ending in a newline. doExecSuCmd returns stderr. Both hand the stream they do not read to drain,
 * which empties it on its own thread so the child cannot block on a full pipe. Errors are logged
 * and become the string "Failure".
 */
package com.norvalix;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

class ExecCmd {
    private static String TAG = "ExecCmd";

    /**
     * 申请普通命令权限执行指令
     *
     * @param command 命令
     * @return 命令执行后返回的结果
     */
    public static String doExecCmd(String command) {
        // An empty result means the command wrote nothing to stdout.
        String result = "";
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            // Runtime.exec(String) splits the command on whitespace and runs it without a shell,
            // so pipes, redirection and quoting are not interpreted.
            process = Runtime.getRuntime().exec(command);
            drain(process.getErrorStream());
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            // The loop ends when the child closes stdout. There is no waitFor, so the exit status
            // plays no part in the result.
            while ((line = bufferedReader.readLine()) != null) {
                result += line + "\n";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            // Any exception, including a failed exec, discards the output read so far and returns
            // this fixed string.
            result = "Failure";
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            if (process != null) {
                // Runs after stdout reaches its end or after an exception, ending the child if it
                // is still alive.
                process.destroy();
            }
        }
        return result;
    }

    /**
     * 申请root权限执行指令
     *
     * @param command 命令
     * @return 命令执行后返回的结果
     */
    public static String doExecSuCmd(String command) {
        Log.d(TAG, "exec su...");
        Process process = null;
        DataOutputStream dataOutputStream = null;
        BufferedReader errorStream = null;
        try {
            // On these two Build.MODEL values the root shell is started as cl_su. Every other
            // model uses su.
            if ("TS5-LD-EH".equals(Build.MODEL) || "TS5-LD-LH".equals(Build.MODEL)) {
                process = Runtime.getRuntime().exec("cl_su");
            } else {
                process = Runtime.getRuntime().exec("su");
            }
            dataOutputStream = new DataOutputStream(process.getOutputStream());
            // The command goes to the shell's stdin as UTF-8 with a trailing newline. The
            // following "exit" makes the shell terminate after running it, which closes stderr and
            // lets the read loop below finish.
            dataOutputStream.write((command + " \n").getBytes(Charset.forName("utf-8")));
            dataOutputStream.flush();
            dataOutputStream.writeBytes("exit\n");
            dataOutputStream.flush();
            // Only stderr is returned, joined without separators. An empty string means nothing
            // reached stderr. "Failure" comes back only when an exception occurs. Both pipes are
            // read before waitFor, so a command with much output cannot block on a full pipe.
            drain(process.getInputStream());
            errorStream = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line = "";
            String errmsg = "";
            while ((line = errorStream.readLine()) != null) {
                errmsg += line;
            }
            // The exit code from waitFor is ignored, so a command that fails silently still
            // returns an empty string.
            process.waitFor();
            return errmsg;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            try {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (errorStream != null) {
                    errorStream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        // Reached only when the try block threw.
        return "Failure";
    }

    // Reads and discards a pipe on its own thread until the process closes it.
    private static void drain(final InputStream stream) {
        // Each call starts a new thread. The loop stops when read returns -1 at end of stream, and
        // the stream is then closed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] buffer = new byte[1024];
                    while (stream.read(buffer) != -1) {
                    }
                    stream.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }).start();
    }
}
