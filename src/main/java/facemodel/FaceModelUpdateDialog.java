/*
 * Shows a horizontal progress dialog and streams the model package from face/downloadModel to
 * facemodel.download in the model's directory, on a background thread. Progress, success and
 * failure are posted through handler, so the dialog and callback are only touched on the main
 * thread. show starts the download, and setCancelEnabled and setMessageText configure the dialog.
 * FaceModelInstaller finds the finished file through downloadFile.
 */
package facemodel;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pospalface.bean.model.FaceModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import api.ApiConstants;
import cn.valririo.www.http.faceDetect.MoodelUpdateCallback;
import executor.BackgroundExecutor;

/**
 * Downloads the offline face model from the server into the model's directory, showing the
 * progress, and reports the end to its callback (FaceModelInstaller installs the download).
 */
public class FaceModelUpdateDialog {
    private final ProgressDialog dialog;
    private final FaceModel faceModel;
    private final MoodelUpdateCallback callback;
    /**
     * Bound to the main looper, so the posted dialog and callback updates run on the UI thread
     * even though download runs in the background.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FaceModelUpdateDialog(Context context, FaceModel faceModel, MoodelUpdateCallback callback) {
        this.dialog = new ProgressDialog(context);
        this.faceModel = faceModel;
        this.callback = callback;
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Progress is reported as a percentage, so the bar's maximum is 100.
        dialog.setMax(100);
    }

    public void setCancelEnabled(boolean enabled) {
        dialog.setCancelable(enabled);
    }

    public void setMessageText(String text) {
        dialog.setMessage(text);
    }

    public void show() {
        dialog.show();
        BackgroundExecutor.getInstance().execute(this::download);
    }

    /** The downloaded package, before FaceModelInstaller puts it in place. */
    static File downloadFile(FaceModel faceModel) {
        return new File(faceModel.getDir(), "facemodel.download");
    }

    private void download() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    ApiConstants.buildUrl("face/downloadModel")).openConnection();
            // getContentLength returns -1 when the server sends no length. In that case no
            // progress is posted, and only the end is reported.
            int total = connection.getContentLength();
            File target = downloadFile(faceModel);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long read = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (total > 0) {
                        // read is a long, so read * 100 cannot overflow an int on large files. For
                        // example, 4096 of 16384 bytes gives 25. Each buffer read posts one
                        // update, using this final copy.
                        int percentage = (int) (read * 100 / total);
                        handler.post(() -> {
                            dialog.setProgress(percentage);
                            callback.updateProgress(percentage);
                        });
                    }
                }
            }
            handler.post(() -> {
                dialog.dismiss();
                callback.success();
            });
        } catch (Exception e) {
            // Any exception, including an HTTP error status raised by getInputStream, dismisses
            // the dialog and reports the message. String.valueOf turns a null message into the
            // text "null".
            handler.post(() -> {
                dialog.dismiss();
                callback.failure(String.valueOf(e.getMessage()));
            });
        }
    }
}
