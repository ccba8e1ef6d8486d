package printengine;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import app.session.PrintManager;

/**
 * A printer the print engine drives. A printer of this class itself, rather than of a subclass,
 * is a label printer. A printer on the network takes its bytes at its IP over TCP, on
 * PrintManager.networkPort (9100, the printers' raw port).
 */
public class BasePrinter {

    /** Milliseconds to wait for the printer to accept the connection. */
    private static final int CONNECT_TIMEOUT = 3000;

    private final String name;
    private final int index;
    private final String showName;
    private final String ip;

    public BasePrinter(String name, int index, String showName) {
        this(name, index, showName, null);
    }

    public BasePrinter(String name, int index, String showName, String ip) {
        this.name = name;
        this.index = index;
        this.showName = showName;
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    /** The printer's slot (0 to 3 for the receipt printers). */
    public int getIndex() {
        return index;
    }

    /** The name shown to the user. */
    public String getShowName() {
        return showName;
    }

    public String getIp() {
        return ip;
    }

    /** Sends data to the network printer in one connection; throws when it can't be reached. */
    public void write(byte[] data) throws IOException {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, PrintManager.networkPort), CONNECT_TIMEOUT);
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
        }
    }
}
