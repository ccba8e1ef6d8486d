package common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.valririo.www.app.ManagerApp;

/**
 * Whether the device is on a network. (device.NetworkStatus and network.NetworkStatus, which
 * other screens import, name the same check.)
 */
public class NetworkStatus {

    public static boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) ManagerApp.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
