package device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.valririo.www.app.ManagerApp;

/** Whether the device has a network connection. */
public class NetworkStatus {
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) ManagerApp.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
