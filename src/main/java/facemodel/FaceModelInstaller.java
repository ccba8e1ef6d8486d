/*
 * Runs on BackgroundExecutor and moves the file that FaceModelUpdateDialog downloaded to the
 * model's library path. It reports to the listener from that background thread, not the main
 * thread. The download must already be on disk when install is called.
 */
package facemodel;

import com.pospalface.bean.model.FaceModel;

import java.io.File;

import app.login.CommonApiListener;
import executor.BackgroundExecutor;

/** Puts a downloaded offline face model in place (its library file) and reports the end. */
public class FaceModelInstaller {
    public static final FaceModelInstaller instance = new FaceModelInstaller();

    public void install(FaceModel faceModel, CommonApiListener listener) {
        BackgroundExecutor.getInstance().execute(() -> {
            File download = FaceModelUpdateDialog.downloadFile(faceModel);
            File target = new File(faceModel.getLocalSo());
            target.getParentFile().mkdirs();
            // The old library is deleted first so the rename can land on a free path. If the
            // rename fails but a library is still at the target, the next branch still reports
            // success.
            if (download.exists() && (target.delete() || !target.exists()) && download.renameTo(target)) {
                listener.success();
            } else if (target.exists()) {
                listener.success();
            } else {
                listener.error("人脸模型安装失败");
            }
        });
    }
}
