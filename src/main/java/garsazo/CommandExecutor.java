/*
 * Each call starts its own thread, reads the command's standard output line by line, then its
 * error output, then waits for the exit code. Every callback is posted through a Handler on the
 * context's main looper. So the onProgress lines arrive in order, followed by exactly one
 * onSuccess or onFailure. Only exit code 0 leads to onSuccess.
 */
package garsazo;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs a shell command off the main thread (e.g. "getprop persist.led.status") and reports on the
 * main thread: each output line through onProgress, then onSuccess with the whole output, or
 * onFailure with the exit code (-1 when the command could not run) and its error output.
 */
public class CommandExecutor {

    public interface CommandCallback {
        void onProgress(String line);

        void onFailure(int errorType, String error);

        void onSuccess(String result);
    }

    public static void execute(Context context, final String command, final CommandCallback callback) {
        final Handler handler = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                StringBuilder error = new StringBuilder();
                int exitCode;
                try {
                    // Running through sh -c lets the command string use pipes and quoting, instead
                    // of having exec split it on spaces.
                    Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        final String progress = line;
                        handler.post(() -> callback.onProgress(progress));
                        // Lines are joined with newlines and no trailing one: the lines "a" and
                        // "b" give "a\nb".
                        output.append(output.length() > 0 ? "\n" : "").append(line);
                    }
                    BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    while ((line = errorReader.readLine()) != null) {
                        error.append(error.length() > 0 ? "\n" : "").append(line);
                    }
                    // waitFor runs only after both streams have been read to their end.
                    exitCode = process.waitFor();
                } catch (IOException | InterruptedException e) {
                    exitCode = -1;
                    error.append(e.getMessage());
                }
                // Copied into a final local because the posted lambdas cannot capture exitCode,
                // which is reassigned.
                final int code = exitCode;
                if (code == 0) {
                    handler.post(() -> callback.onSuccess(output.toString()));
                } else {
                    handler.post(() -> callback.onFailure(code, error.toString()));
                }
            }
        }).start();
    }
}
