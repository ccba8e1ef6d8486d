package printsupport;

import android.content.Intent;
import android.graphics.Point;

import printengine.BasePrinter;

/** How the print engine tells the app what happened: broadcasts, toasts, bus events, work off the main thread. */
public interface PrinterEventCallback {

    void sendIntent(Intent intent);

    void runBackground(Runnable runnable);

    void postToastMessage(String msg);

    void postToast(int arg1, int arg2);

    boolean isSpecialDevice();

    /** Reports a printer's connection state; false when nothing was posted. */
    boolean postDeviceEvent(BasePrinter printerData, int connectType, String deviceName);

    void postBusEvent(Object object);

    void postInit();

    void postOpenDrawer();

    Point getPreviewSize();

    void postSetting(int functionType, long printerUid, int value);
}
