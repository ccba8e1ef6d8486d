package printengine;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import app.session.PrintManager;

/**
 * A receipt printer on the network: ESC/POS bytes go to its IP over TCP, on
 * PrintManager.networkPort (9100, the printers' raw port).
 */
public class ReceiptPrinter extends BasePrinter {

    /** Milliseconds to wait for the printer to accept the connection. */
    private static final int CONNECT_TIMEOUT = 3000;

    private final String ip;

    public ReceiptPrinter(String name, int index, String showName, String ip) {
        super(name, index, showName);
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    /** Sends data to the printer in one connection; throws when the printer can't be reached. */
    public void write(byte[] data) throws IOException {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, PrintManager.networkPort), CONNECT_TIMEOUT);
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
        }
    }
}
