package common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

import api.ApiConstants;
import cn.valririo.www.app.ManagerApp;

/**
 * Whether the device is on a network, and whether the POS server can be reached from it.
 * (device.NetworkStatus and network.NetworkStatus, which other screens imported, are this class.)
 */
public class NetworkStatus {

    private static final int CONNECT_TIMEOUT_MS = 3000;

    public static boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) ManagerApp.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isAvailable();
    }

    public static boolean isNetworkConnected() {
        return isAvailable();
    }

    /**
     * Whether a connection to the POS server's address opens within 3 s. Blocks: call it off the
     * main thread.
     */
    public static boolean isInternetAvailable() {
        try {
            URL url = new URL(ApiConstants.hostUrl);
            int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(url.getHost(), port), CONNECT_TIMEOUT_MS);
                return true;
            }
        } catch (IOException e) {
            return false;
        }
    }
}
