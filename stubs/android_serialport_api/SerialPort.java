package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Stand-in for the android-serialport-api library's SerialPort (a JNI library, not served). It
 * opens the device node read-write as one file, the way the library's native open does, and hands
 * out its streams, so a pty (socat) or a FIFO can play the device. Baud rate and flags are not
 * applied: the line settings are left as the node has them.
 */
public class SerialPort implements SerialPortInterface {
    private final RandomAccessFile file;
    private final FileInputStream inputStream;
    private final FileOutputStream outputStream;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        if (!device.exists()) {
            throw new IOException("No such serial device: " + device);
        }
        if (!device.canRead() || !device.canWrite()) {
            throw new SecurityException("No read/write permission on " + device);
        }
        file = new RandomAccessFile(device, "rw");
        inputStream = new FileInputStream(file.getFD());
        outputStream = new FileOutputStream(file.getFD());
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public OutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public void close() {
        try {
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
