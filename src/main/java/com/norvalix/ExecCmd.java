package com.norvalix;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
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
        String result = "";
        try {
            // Runtime.exec splits the command on whitespace and runs it without a shell, so pipes,
            // redirects and quoting are not interpreted.
            Process process = Runtime.getRuntime().exec(command);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                result += line + "\n";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            result = "Failure";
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
            // The two listed models start the root shell with cl_su instead of su.
            if ("TS5-LD-EH".equals(Build.MODEL) || "TS5-LD-LH".equals(Build.MODEL)) {
                process = Runtime.getRuntime().exec("cl_su");
            } else {
                process = Runtime.getRuntime().exec("su");
            }
            dataOutputStream = new DataOutputStream(process.getOutputStream());
            dataOutputStream.write((command + " \n").getBytes(Charset.forName("utf-8")));
            dataOutputStream.flush();
            // exit ends the root shell so waitFor returns; without it the shell keeps waiting for
            // input.
            dataOutputStream.writeBytes("exit\n");
            dataOutputStream.flush();
            process.waitFor();
            // Only stderr is returned, joined without separators. An empty string means nothing
            // reached stderr. "Failure" comes back only when an exception occurs.
            errorStream = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line = "";
            String errmsg = "";
            while ((line = errorStream.readLine()) != null) {
                errmsg += line;
            }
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
        return "Failure";
    }
}
