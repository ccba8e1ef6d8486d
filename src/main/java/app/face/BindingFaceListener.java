package app.face;

import android.graphics.Bitmap;

/** Receives the camera frame taken while a ticket is being bound to a face. */
public interface BindingFaceListener {
    void onResult(Bitmap bitmap);
}
