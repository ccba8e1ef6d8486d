/*
 * Opens a serial port at a chosen path and baud rate, reads it on a background thread, and writes
 * data on another thread that resends the same bytes every second. openSerialPort gets the port
 * through getSerialPort, keeps its two streams in shared fields, and starts a ReadThread that
 * passes reads of accepted sizes to the registered SerialPortListener. writeData replaces the
 * running WriteDataThread, which writes through the same shared output stream. setBit must come
 * before openSerialPort, because an open port is reused with the rate it was built with.
 */
package com.dorlenia.serialport;

import android.util.Log;

import com.dorlenia.serialportlibrary.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

public class SerialPortTest {
    private static final String TAG = "SerialPortTest";
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private ReadThread mReadThread;
    private SerialPort mSerialPort;
    private Thread mWriteDataThread;
    private SerialPortListener mSerialPortListener;
    /**
     * Set only by setSpecialSerialPort and never cleared. Both worker threads read it on every
     * loop, so the change also reaches threads that are already running.
     */
    private boolean isSpecialSerialPort = false;

    /**
     * Baud rate for the SerialPort constructor. It takes effect only when getSerialPort builds a
     * new port, which happens on the first open or after closeSerialPort.
     */
    private int bit = 9600;

    /**
     * Threads are interrupted before the port is closed, and a write under way is let finish.
     * Clearing mSerialPort makes the next openSerialPort build a new port with the current path
     * and bit.
     */
    public void closeSerialPort() {
        if (mReadThread != null) {
            mReadThread.interrupt();
        }
        if (mWriteDataThread != null) {
            mWriteDataThread.interrupt();
            try {
                // Waiting here keeps the write thread from using mOutputStream after the port
                // below has been closed.
                mWriteDataThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (mSerialPort != null) {
            mSerialPort.close();
            mSerialPort = null;
        }
    }

    /**
     * Returns false without changing any field when this process cannot read the path. The catch
     * blocks turn failures in building the port into a logged false, so callers only see the
     * boolean.
     */
    public boolean openSerialPort(String path) {
        try {
            File file = new File(path);
            if (!file.canRead()) {
                Log.i(TAG, "init:请检查串口权限 ");
                return false;
            }
            // If a port is already held, it is returned unchanged and path is ignored.
            mSerialPort = getSerialPort(path);
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();
            if (mReadThread != null) {
                // The old reader is only interrupted. It leaves its loop at its next check of the
                // interrupt flag or when its read fails.
                mReadThread.interrupt();
            }
            /* Create a receiving thread */
            mReadThread = new ReadThread();
            mReadThread.start();
            return true;
        } catch (SecurityException e) {
            Log.e(TAG, "You do not have read/write permission to the serial port.");
            return false;
        } catch (IOException e) {
            Log.e(TAG, "The serial port can not be opened for an unknown reason.");
            return false;
        } catch (InvalidParameterException e) {
            Log.e(TAG, "Please configure your serial port first.");
            return false;
        }
    }

    /**
     * Each call starts a new thread and interrupts the one before, so only the latest data is
     * resent; closeSerialPort interrupts the latest.
     */
    public void writeData(byte[] data) {
        if (mWriteDataThread != null) {
            mWriteDataThread.interrupt();
        }
        mWriteDataThread = new WriteDataThread(data);
        mWriteDataThread.start();
    }

    private static final String byte2hex(byte[] b, int size) {
        String hs = "";
        String stmp = "";
        if (b == null) {
            throw new IllegalArgumentException("Argument b ( byte array ) is null! ");
        }
        for (int n = size - 1; n >= 0; n--) {
            stmp = java.lang.Integer.toHexString(b[n] & 0xFF);
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
        }
        return hs.toUpperCase();
    }

    public void setBit(int bit) {
        this.bit = bit;
    }

    public void setOnSerialPortChanged(SerialPortListener mSerialPortListener) {
        this.mSerialPortListener = mSerialPortListener;
    }

    public interface SerialPortListener {
        void onSerialPortChanged(byte[] buffer, int size, boolean isSpecialScanner);
    }

    /**
     * Builds a port only when none is held, and later calls return the same object. That is why
     * closeSerialPort must clear the field before a different path or rate can be used.
     */
    private SerialPort getSerialPort(String path) throws IOException {
        if (mSerialPort == null) {
            mSerialPort = new SerialPort(new File(path), bit, 0);
        }
        return mSerialPort;
    }

    private class ReadThread extends Thread {
        @Override
        public void run() {
            while (!isInterrupted()) {
                try {
                    // A fresh buffer for each read means the array handed to the listener is not
                    // overwritten by the next read.
                    byte[] buffer = new byte[64];
                    if (mInputStream != null) {
                        // Blocks until data arrives and returns -1 at end of stream, which ends
                        // the thread as a read failure does.
                        int size = mInputStream.read(buffer);
                        if (size < 0) {
                            return;
                        }

                        Log.i(TAG, "dev run: buffer: " + buffer + " size: " + size);

                        // In special mode every non-empty read is forwarded as is
                        if (isSpecialSerialPort && size != 0) {
                            if (mSerialPortListener != null) {
                                mSerialPortListener.onSerialPortChanged(buffer, size, true);
                            }
                            continue;
                        }
                        // Otherwise only reads of 4, 5 or (outside special mode) 7 bytes are forwarded
                        if (size == 5 || size == 4 || (size == 7 && !isSpecialSerialPort)) {
                            if (mSerialPortListener != null) {
                                mSerialPortListener.onSerialPortChanged(buffer, size, false);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Writes mData once and, outside special mode, repeats it. An interrupt during the sleep ends
     * the thread through the catch below, and a failed repeat write ends it too.
     */
    private class WriteDataThread extends Thread {
        private byte[] mData;

        WriteDataThread(byte[] data) {
            this.mData = data;
        }

        @Override
        public void run() {
            // A failure of this first write is only logged, and the resend loop still runs.
            if (mOutputStream != null) {
                try {
                    mOutputStream.write(mData);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Resend every second until interrupted, unless in special mode
            while (!isInterrupted() && !isSpecialSerialPort) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                // A null stream skips this round but keeps the loop going at its one-second pace.
                if (mOutputStream == null) {
                    continue;
                }
                try {
                    mOutputStream.write(mData);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Turns each pair of hex digits into one byte, so "0AFF" gives {0x0A, (byte) 0xFF}. An odd
     * trailing digit is ignored, and a non-hex pair throws NumberFormatException from
     * Integer.parseInt.
     */
    public static byte[] hexStringToBytes(String hexString) {
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            bytes[i] = (byte) (Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16) & 0xff);
        }
        return bytes;
    }

    /**
     * Forwards every non-empty read to the listener and stops the periodic resend of written data.
     */
    public void setSpecialSerialPort() {
        this.isSpecialSerialPort = true;
    }

}
