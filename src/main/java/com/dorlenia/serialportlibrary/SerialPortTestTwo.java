/*
 * Opens a serial port, forwards every non-empty read from a background thread to one
 * SerialPortListener, and writes each buffer passed to writeData once on its own thread.
 * getSerialPort builds the port lazily from the bit field, which defaults to 2400. The port's
 * streams are kept in shared fields that both kinds of thread use. getAllDevice returns the device
 * paths reported by a SerialPortFinder. closeSerialPort interrupts the threads and drops the port,
 * so the next open builds a fresh one.
 */
package com.dorlenia.serialportlibrary;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

public class SerialPortTestTwo {
    private static final String TAG = "SerialPortTest";
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private ReadThread mReadThread;
    private SerialPort mSerialPort;
    private Thread mWriteDataThread;
    private SerialPortListener mSerialPortListener;
    private boolean isSpecialSerialPort = false;
    private SerialPortFinder serialPortFinder = new SerialPortFinder();
    private int bit = 2400;

    public String[] getAllDevice() {
        return serialPortFinder.getAllDevicesPath();
    }

    /**
     * Only the latest WriteDataThread is tracked here. Earlier ones started by writeData are not
     * interrupted, though each ends after its single write.
     */
    public void closeSerialPort() {
        if (mReadThread != null) {
            mReadThread.interrupt();
        }
        if (mWriteDataThread != null) {
            mWriteDataThread.interrupt();
        }
        if (mSerialPort != null) {
            mSerialPort.close();
            mSerialPort = null;
        }
    }

    /**
     * Performs no permission check of its own; SerialTempHelper checks readability before calling
     * it. Failures in building the port are logged and returned as false.
     */
    public boolean openSerialPort(String path) {
        try {
            mSerialPort = getSerialPort(path);
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();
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
     * Each call starts an independent thread for one write, so calls made in quick succession can
     * run at the same time and their order is not guaranteed.
     */
    public void writeData(byte[] data) {
        mWriteDataThread = new WriteDataThread(data);
        mWriteDataThread.start();
    }

    /**
     * Has effect only before openSerialPort builds the port, or after closeSerialPort clears it.
     */
    public void setBit(int bit) {
        this.bit = bit;
    }

    public void setOnSerialPortChanged(SerialPortListener mSerialPortListener) {
        this.mSerialPortListener = mSerialPortListener;
    }

    public void setSpecialSerialPort() {
        isSpecialSerialPort = true;
    }

    public interface SerialPortListener {
        void onSerialPortChanged(byte[] buffer, int size, boolean isSpecialScanner);
    }

    /**
     * Reuses a held port regardless of path and builds a new one only when the field is null.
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
            while(!isInterrupted()) {
                try {
                    // A new array for each read keeps data already passed to the listener from
                    // being overwritten.
                    byte[] buffer = new byte[64];
                    if (mInputStream != null) {
                        int size = mInputStream.read(buffer);
                        // End of stream ends the thread, as a read failure does.
                        if (size < 0) {
                            return;
                        }

                        // size > 0 skips empty reads.
                        if (size > 0 && mSerialPortListener != null) {
                            // The listener runs on this read thread, so a slow listener delays the
                            // next read.
                            mSerialPortListener.onSerialPortChanged(buffer, size, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Because Exception is caught, this also ends the thread when the listener
                    // throws, since the callback runs inside the try.
                    return;
                }
            }
        }
    }

    private class WriteDataThread extends Thread {
        private byte[] mData;

        WriteDataThread(byte[] data) {
            this.mData = data;
        }

        @Override
        public void run() {
            // Writes once and ends; a failure is only logged and is not retried.
            if (mOutputStream != null) {
                try {
                    mOutputStream.write(mData);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
