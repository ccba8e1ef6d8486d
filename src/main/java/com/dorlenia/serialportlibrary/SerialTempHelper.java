/*
 * Drives a device over a serial port through SerialPortTestTwo: it sends a fixed check command and
 * reassembles the incoming bytes into frames. init opens the port (/dev/ttyS1 at 115200 unless
 * given) and attaches a listener that appends each read to dataBuffer, with dataSize counting the
 * held bytes. A 4-byte reply equal to the command goes to onTestInfoListener as hex. Once seven or
 * more bytes are held, the first seven are checked by sum and start tag and decoded into a float
 * for onTempInfoListener. Each decision clears the buffer, and close resets all state so init can
 * run again.
 */
package com.dorlenia.serialportlibrary;

import android.util.Log;

import java.io.File;

public class SerialTempHelper {
    private static final String TAG = "SerialTempHelper";
    private SerialPortTestTwo serialTempTest = null;
    private String ttyName = "/dev/ttyS1"; //端口号
    private int bit = 115200; //波特率
    public boolean isOpen = false; //是否打开
    private byte[] dataBuffer = new byte[14];
    private int dataSize = 0;
    private final String START_TAG = "A555";

    /**
     * Renders the first size bytes in order as two uppercase hex digits each, so {0xA5, 0x55,
     * 0x01, 0xFB} with size 4 gives "A55501FB". The frame checks below compare and slice this
     * string at two characters per byte.
     */
    private static final String byte2hex(byte[] b, int size) {
        String hs = "";
        String stmp = "";
        if (b == null) {
            throw new IllegalArgumentException("Argument b ( byte array ) is null! ");
        }
        for (int n = 0; n < size; n++) {
            stmp = java.lang.Integer.toHexString(b[n] & 0xFF);
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
        }
        return hs.toUpperCase();
    }

    /**
     * Parses two hex digits per byte, so "A55501FB" becomes the four command bytes; an odd
     * trailing digit is ignored.
     */
    private byte[] hexStringToBytes(String hexString) {
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            bytes[i] = (byte) (Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16) & 0xff);
        }
        return bytes;
    }

    /**
     * Adds the first len bytes as signed Java bytes, so 0xA5 counts as -91, then keeps the low
     * eight bits. For A5 55 10 0E 00 00 the sum is -91+85+16+14 = 24, giving 0x18. A sum above
     * 0xFF is negated before masking; for example 300 becomes -300, whose low byte is 0xD4.
     */
    private byte sumCheck(byte[] buf, int len) {
        int sum = 0;
        int mCheck = 0;
        for (int i = 0; i < len; i++) {
            sum = sum + buf[i];
        }
        if (sum > 0xff) {
            sum = (~(sum)) + 1;
        }
        mCheck = sum & 0xff;
        return (byte) mCheck;
    }

    /**
     * Returns false only when init has not succeeded. Otherwise it starts the write on a new
     * thread and returns true without waiting, and the reply arrives through onTestInfoListener.
     */
    public boolean checkHumanTemp() {
        if (serialTempTest == null) {
            Log.e(TAG, "人体测温模块为空，请先初始化");
            return false;
        }
        serialTempTest.writeData(hexStringToBytes("A55501FB"));
        return true;
    }

    /**
     * Resetting the buffer and count makes a later init start parsing at a frame boundary.
     */
    public void close() {
        serialTempTest.closeSerialPort();
        serialTempTest = null;
        isOpen = false;
        dataBuffer = new byte[14];
        dataSize = 0;
    }

    /**
     * Returns true at once if already initialised. The readability check runs before any thread
     * starts and drops the half-built instance if it fails. The listener is attached only after
     * openSerialPort, so bytes read before that point are not forwarded.
     */
    public boolean init() {
        Log.e(TAG, "正在初始化人体测温模块");
        if (serialTempTest != null) {
            Log.e(TAG, "人体测温模块不为空，不用初始化");
            return true;
        }
        serialTempTest = new SerialPortTestTwo();
        serialTempTest.setSpecialSerialPort();
        serialTempTest.setBit(bit);
        File file = new File(ttyName);
        if (!file.canRead()) {
            Log.i(TAG, "init:请检查串口权限 ");
            serialTempTest = null;
            return false;
        }
        isOpen = serialTempTest.openSerialPort(ttyName);
        if (isOpen) {
            serialTempTest.setOnSerialPortChanged(new SerialPortTestTwo.SerialPortListener() {
                @Override
                public void onSerialPortChanged(byte[] buffer, int size, boolean isSpecialScanner) {
                    if (size >= 0) {
                        // count caps the copy at the space left in the 14-byte buffer, and bytes
                        // of a read that do not fit are dropped; for example, dataSize 4 with a
                        // 64-byte read copies 10.
                        int count = Math.min(size, dataBuffer.length - dataSize);
                        System.arraycopy(buffer, 0, dataBuffer, dataSize, count);
                        dataSize += count;
                        // A 4-byte frame that does not match stays buffered until more bytes
                        // arrive, and sizes 5 and 6 also wait.
                        if (dataSize == 4 && byte2hex(dataBuffer, dataSize).equals("A55501FB")) {
                            if (serialTempListener != null) {
                                serialTempListener.onTestInfoListener(byte2hex(dataBuffer, dataSize));
                            }
                            dataBuffer = new byte[14];
                            dataSize = 0;
                        } else if (dataSize >= 7) {
                            int sumCheck = sumCheck(dataBuffer, 6) & 0xff;
                            String info = byte2hex(dataBuffer, dataSize);
                            // Characters 12 and 13 of the hex string are the seventh byte, which
                            // holds the received checksum.
                            int check = Integer.parseInt(info.substring(12, 14), 16);
                            // sumCheck is masked to 0x00 to 0xFF, the range of the received byte.
                            if (sumCheck >= 0 && sumCheck == check) {
                                // A frame whose sum matches but whose first two bytes are not A5
                                // 55 is dropped without a log line.
                                if (!START_TAG.equals(info.substring(0, 4))) {
                                    dataBuffer = new byte[14];
                                    dataSize = 0;
                                } else {
                                    //十六进制转换十进制
                                    int temp1 = Integer.parseInt(info.substring(4, 6), 16);
                                    int temp2 = Integer.parseInt(info.substring(6, 8), 16);
                                    int part1 = Integer.parseInt(info.substring(8, 10), 16);
                                    int part2 = Integer.parseInt(info.substring(10, 12), 16);

                                    //X*256+Y
                                    float temp = (temp1 + 256 * temp2) / 100f;
                                    if (serialTempListener != null) {
                                        serialTempListener.onTempInfoListener(temp, part1, part2);
                                    }
                                    dataBuffer = new byte[14];
                                    dataSize = 0;
                                }
                            } else {
                                Log.i(TAG, "onSerialPortChanged: info 12 ,14 " + info.substring(12, 14));
                                Log.i(TAG, "onSerialPortChanged: checkNum； " + check + " sumCheck： " + sumCheck);
                                dataBuffer = new byte[14];
                                dataSize = 0;
                            }
                        }
                    }
                }
            });
            return true;
        } else {
            serialTempTest = null;
            return false;
        }
    }

    /**
     * Same flow as init() but first stores the given path and rate. When already initialised it
     * returns true before storing them, so the open port keeps its earlier settings.
     */
    public boolean init(String ttyName, int bit) {
        Log.e(TAG, "正在初始化人体测温模块");
        if (serialTempTest != null) {
            Log.e(TAG, "人体测温模块不为空，不用初始化");
            return true;
        }
        this.ttyName = ttyName;
        this.bit = bit;
        serialTempTest = new SerialPortTestTwo();
        serialTempTest.setSpecialSerialPort();
        serialTempTest.setBit(bit);
        File file = new File(ttyName);
        if (!file.canRead()) {
            Log.i(TAG, "init:请检查串口权限 ");
            serialTempTest = null;
            return false;
        }
        isOpen = serialTempTest.openSerialPort(ttyName);
        if (isOpen) {
            serialTempTest.setOnSerialPortChanged(new SerialPortTestTwo.SerialPortListener() {
                @Override
                public void onSerialPortChanged(byte[] buffer, int size, boolean isSpecialScanner) {
                    if (size >= 0) {
                        int count = Math.min(size, dataBuffer.length - dataSize);
                        System.arraycopy(buffer, 0, dataBuffer, dataSize, count);
                        dataSize += count;
                        if (dataSize == 4 && byte2hex(dataBuffer, dataSize).equals("A55501FB")) {
                            if (serialTempListener != null) {
                                serialTempListener.onTestInfoListener(byte2hex(dataBuffer, dataSize)); // 返回自检信息
                            }
                            dataBuffer = new byte[14];
                            dataSize = 0;
                        } else if (dataSize >= 7) {
                            int sumCheck = sumCheck(dataBuffer, 6) & 0xff; // 计算校验和，返回数据start到check
                            String info = byte2hex(dataBuffer, dataSize); // 拼接到该次的完整信息
                            int check = Integer.parseInt(info.substring(12, 14), 16); // 返回的校验和
                            if (sumCheck >= 0 && sumCheck == check) { // 验证校验和通过
                                if (!START_TAG.equals(info.substring(0, 4))) {
                                    dataBuffer = new byte[14];
                                    dataSize = 0;
                                } else {
                                    //十六进制转换十进制
                                    int temp1 = Integer.parseInt(info.substring(4, 6), 16); // 温度low
                                    int temp2 = Integer.parseInt(info.substring(6, 8), 16); // 温度high
                                    int part1 = Integer.parseInt(info.substring(8, 10), 16);
                                    int part2 = Integer.parseInt(info.substring(10, 12), 16);

                                    //X*256+Y
                                    float temp = (temp1 + 256 * temp2) / 100f;
                                    if (serialTempListener != null) {
                                        serialTempListener.onTempInfoListener(temp, part1, part2);
                                    }
                                    dataBuffer = new byte[14];
                                    dataSize = 0;
                                }
                            } else { // 验证校验和未通过
                                Log.i(TAG, "onSerialPortChanged: info 12 ,14 " + info.substring(12, 14));
                                Log.i(TAG, "onSerialPortChanged: checkNum； " + check + " sumCheck： " + sumCheck);
                                dataBuffer = new byte[14];
                                dataSize = 0;
                            }
                        }
                    }
                }
            });
            return true;
        } else {
            serialTempTest = null;
            return false;
        }
    }

    /**
     * The holder class delays creating the shared instance until getInstance first loads it, and
     * class initialisation makes that creation happen once.
     */
    private static class SingleHolder {
        private static final SerialTempHelper INSTANCE = new SerialTempHelper();
    }

    public static final SerialTempHelper getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Read on the serial read thread each time a frame is decoded, so while it is null the results
     * are dropped.
     */
    private SerialTempListener serialTempListener;

    public void setSerialTempListener(SerialTempListener serialTempListener) {
        this.serialTempListener = serialTempListener;
    }

    /**
     * Both callbacks run on the SerialPortTestTwo read thread, not on the thread that called init.
     */
    public interface SerialTempListener {
        void onTestInfoListener(String hex);

        void onTempInfoListener(float temp, int part1, int part2);
    }
}
