package cn.valririo.www.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import app.login.CashierLogin;
import app.session.AppConfig;
import app.session.AppSession;
import app.dao.ProductBrandDao;
import app.session.PrinterSetup;
import app.dao.DatabaseManager;
import data.CashierDataLoader;
import cn.valririo.www.http.faceDetect.FaceController;

/**
 * The application: the instance every part of the app reaches, its main-thread handler, its
 * Volley request queue, and the app mode and login type set when a cashier logs in.
 */
public class ManagerApp extends Application {

    /** The app mode of the current login, copied from AppConfig.appMode by initAfterLogin. */
    public static int appMode;

    /** The USB devices attached to this device. */
    public static UsbHelper usbHelper;

    private static ManagerApp instance;
    private static int loginType;
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        CashierDataLoader.load(this);
        DatabaseManager.open(this);
        usbHelper = new UsbHelper(this);
        PrinterSetup.refreshUsbDevices();
        PrinterSetup.initPrinterSettings();
        CashierLogin.restore();
    }

    public static ManagerApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /** Records how the cashier logged in (1: from the cashier data stored on the device). */
    public static void setLoginType(int type) {
        loginType = type;
    }

    /**
     * Applies a login that has just completed: the app mode the login set in AppConfig becomes the
     * app's own, the print engine is set up for the logged-in account, and the store's face
     * configuration is loaded.
     */
    public void initAfterLogin() {
        appMode = AppConfig.appMode;
        AppSession.productBrands = new ArrayList<>(ProductBrandDao.getInstance().searchData("1=1", new String[0]));
        PrinterSetup.refreshUsbDevices();
        PrinterSetup.initPrinterSettings();
        FaceController.loadFaceConfig();
    }

    public Handler getHandler() {
        return handler;
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built here rather than by Volley.newRequestQueue, whose fallback for old Androids
            // needs the Apache HTTP classes that newer Androids no longer carry.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(instance.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    public static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            final LruCache<String, Bitmap> cache = new LruCache<>(32);
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    public void showToast(int resId) {
        handler.post(() -> Toast.makeText(this, resId, Toast.LENGTH_SHORT).show());
    }
}
