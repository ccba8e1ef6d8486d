/*
 * Runs shell commands as child processes. execCmd runs one command directly and returns its
 * standard output lines joined without separators. execRootCmd feeds two commands and then exit
 * into an su shell and collects its output the same way. runSuCMD writes one command to su and
 * waits for it; runCMD does the same on a new thread. Errors are printed rather than thrown, so a
 * failure shows up only as an empty or partial result.
 */
package com.dorlenia.sensor;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class SuUtils {
    private final static String TAG=SuUtils.class.getSimpleName();
    /**
     * 以root权限依次执行两条命令，返回输出结果
     */
    public static String execRootCmd(String cmdFir,String cmdSec) {
        String result = "";
        DataOutputStream dos = null;
        DataInputStream dis = null;
        try {
            Process p = Runtime.getRuntime().exec("su");// 经过Root处理的android系统即有su命令
            dos = new DataOutputStream(p.getOutputStream());
            dis = new DataInputStream(p.getInputStream());
            Log.i(TAG, cmdFir);
            dos.writeBytes(cmdFir + "\n");
            dos.flush();
            Log.i(TAG, cmdSec);
            dos.writeBytes(cmdSec + "\n");
            dos.flush();
            // "exit" ends the shell so that readLine reaches end of stream. Without it the loop
            // below would block waiting for more output.
            dos.writeBytes("exit\n");
            dos.flush();
            String line = null;
            // Lines are joined with no separator, so "a" and "b" become "ab". Standard error is
            // not read.
            while ((line = dis.readLine()) != null) {
                Log.d(TAG, "result:" + line);
                result += line;
            }
            p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Both streams are closed even when an exception occurred.
            if(dos!=null){
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(dis!=null){
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String execCmd(String cmd) {
        System.out.println(cmd);
        StringBuffer sb = new StringBuffer();
        try {
            // Runtime.exec(String) splits the command on whitespace and starts it without a shell.
            // Pipes, redirections and quoting are therefore not interpreted; "cat /sys/x" runs cat
            // with the one argument "/sys/x".
            Process mPro = Runtime.getRuntime().exec(cmd);
            BufferedReader br = new BufferedReader(new InputStreamReader(mPro.getInputStream()));
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            System.out.println(sb.toString());
            OutputStream os = mPro.getOutputStream();
            os.flush();
            // Closes the process's streams, the reader's with them.
            mPro.destroy();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return sb.toString();
    }

    public static void runCMD(final String cmd) {
        // The new thread returns nothing, so the caller never learns whether the command ran.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Process process = Runtime.getRuntime().exec("su");
                    DataOutputStream out = new DataOutputStream(process.getOutputStream());
                    // The command is written with no trailing newline. Closing the stream ends the
                    // shell's input, so su can exit and waitFor can return.
                    out.writeBytes(cmd);
                    out.flush();
                    out.close();
                    process.waitFor();
                    Log.i(TAG, "run: 执行完毕");
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }).start();
    }

    public static void runSuCMD(final String cmd) {
        // Blocks the calling thread until the su shell exits. Any Throwable is printed and
        // swallowed.
        try {
            Process process = Runtime.getRuntime().exec("su");
            DataOutputStream out = new DataOutputStream(process.getOutputStream());
            out.writeBytes(cmd);
            out.flush();
            out.close();
            process.waitFor();
            Log.i(TAG, "run: 执行完毕");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
