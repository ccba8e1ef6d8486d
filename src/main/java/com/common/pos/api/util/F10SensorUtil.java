/*
 * Singleton that talks to a sensor over a 9600-baud serial port. initSerial opens the port and
 * starts a reader thread that appends incoming bytes to shared volatile fields. getSensorData
 * sends a fixed request frame through sendData and waits until the reader marks the reply
 * complete. It then decodes two 16-bit fields into {humidity, temperature}, each scaled by 0.1.
 * initSerial must run first, and destroySerial stops the thread and closes the port.
 */
package com.common.pos.api.util;

import android.util.Log;

import com.telpo.tps550.api.serial.Serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class F10SensorUtil {

   private static final String TAG = "F10SensorUtil";

    private Serial serial;
    private OutputStream mOutputStream;
    private InputStream inputStream;
    private ReadThread readThread;
    private static final byte[] GET_DATA = new byte[]{1, 3, 0, 0, 0, 2, (byte)196, 11};
    private Lock serialLock = new ReentrantLock();

    /**
     * The reader thread writes these fields and sendData resets them under serialLock before each
     * request. length comes from reply byte 2 and stays -1 until the third byte arrives.
     */
    private volatile byte[] receiveData = null;
    private volatile boolean receiveComplete = false;
    private volatile int length = -1;

    /**
     * When byte1 is null, byte2 itself is returned without copying; otherwise a new concatenated
     * array is built.
     */
    private byte[] merge(byte[] byte1, byte[] byte2) {
        byte[] mergeByte = null;
        if (byte1 == null) {
            mergeByte = byte2;
        } else {
            mergeByte = new byte[byte1.length + byte2.length];
            System.arraycopy(byte1, 0, mergeByte, 0, byte1.length);
            System.arraycopy(byte2, 0, mergeByte, byte1.length, byte2.length);
        }
        return mergeByte;
    }
    private class ReadThread extends Thread {
        public ReadThread() {
        }

        @Override
        public void run() {
            super.run();
            // The thread polls available() and reads only bytes that have already arrived, so it
            // never blocks on read and exits once interrupted.
            while (!isInterrupted()) {
                try {
                    byte[] inputByte = new byte[64];
                    if (inputStream != null) {
                        if (inputStream.available() > 0) {
                            int size = inputStream.read(inputByte);
                            if (size > 0) {
                                byte[] temp = Arrays.copyOfRange(inputByte, 0, size);
                                receiveData = merge(receiveData, temp);
                                Log.d("tagg", "tempString[" + toHexString(receiveData) + "]");
                                // Completion rule: total bytes minus 5 must equal the length byte.
                                // For example, a length byte of 0x04 completes the reply at 9
                                // bytes.
                                if (receiveData.length > 2) {
                                    if (length == -1) {
                                        length = Integer.valueOf(toHexString(new byte[]{receiveData[2]}), 16);
                                    }
                                    if (receiveData.length - 5 == length) {
                                        receiveComplete = true;
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * An odd-length string is padded with '0' on the right, so "ABC" becomes {0xAB, 0xC0}.
     */
    private byte[] toBytes(String hexString){
        hexString=hexString.toUpperCase();
        int len=hexString.length();
        if(len%2==1){hexString+="0";len++;}
        byte[] bytes=new byte[len>>1];
        for(int i=0,j=0;i<(len>>1);i++,j+=2){
            bytes[i]=(byte)(0xff&(byte)("0123456789ABCDEF".indexOf(hexString.charAt(j))<<4|
                    "0123456789ABCDEF".indexOf(hexString.charAt(j+1))));
        }
        return bytes;
    }
    private void setLog(String message) {
        Log.d(TAG, message);
    }
    /**
     * 把字节数组转换为字符串
     * @param bs 要转换的字节数组
     * @return 转换后的字符串
     */
    private String toHexString(byte[] bs)
    {
        // Null gives an empty string. Each byte becomes two uppercase digits, so {0x0A,
        // (byte)0xFF} gives "0AFF".
        if(bs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for(int i = 0;i < bs.length;i ++) {

            String tempString = Integer.toHexString(bs[i] & 0xFF);
            if(tempString.length() == 1) {

                sb.append("0");

            }
            sb.append(tempString.toUpperCase());
        }

        return sb.toString();
    }

    /**
     * 留一位小数
     */
    private float parseFloat(float f) {
        // Rounds to one decimal using the default locale, so 54.04f gives "54". A comma decimal
        // separator is swapped for '.' so that Float.parseFloat accepts it.
        NumberFormat fmt = new DecimalFormat("#.#");
        String format = fmt.format(f);
        if(format.contains(",")){
            format = format.replaceAll(",",".");
            return Float.parseFloat(format);
        }
        return Float.parseFloat(format);
    }
    private F10SensorUtil(){

    }
    /**
     * The holder class creates the single instance on first use. All callers share one port and
     * one reader thread.
     */
    public static final F10SensorUtil getInstance(){
        return StateHolder.INSTANCE;
    }

    /**
     * Each resource is created only while its field is null, so calling again is harmless. If
     * opening fails, the exception is printed and the later steps are skipped.
     */
    public void initSerial() {
        try {
            // init serial port
            if (serial == null) {
                serial = new Serial("/dev/ttyHSL3", 9600, 0);
            }
            if (mOutputStream == null) {
                mOutputStream = serial.b();
            }
            if (inputStream == null) {
                inputStream = serial.a();
            }
            if (readThread == null) {
                readThread = new ReadThread();
                readThread.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are set to null after closing so that a later initSerial can open everything again.
     */
    public void destroySerial() {
        try {
            if (readThread != null) {
                readThread.interrupt();
                readThread = null;
            }
            if (mOutputStream != null) {
                mOutputStream.close();
                mOutputStream = null;
            }
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (serial != null) {
                serial.close();
                serial = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private byte[] sendData(byte[] sendBytes) {
        return sendData(sendBytes, 500);
    }

    /**
     * 发送数据获取返回数据
     * @param sendBytes
     * @param timeOut
     * @return
     */
    private byte[] sendData(byte[] sendBytes, int timeOut) {
        // Resetting the shared state before the write stops leftover bytes from completing this
        // request. The write is bracketed by PosUtil.setRs485Status(1,10) and (0,10). The loop
        // polls every 1 ms until the reply is complete or timeOut ms pass (500 by default), and
        // returns null on timeout.
        byte[] result = null;
        serialLock.lock();
        try {
            PosUtil.setRs485Status(1,10);
            receiveData = null;
            receiveComplete = false;
            length = -1;
            long oldTime = System.currentTimeMillis();
            mOutputStream.write(sendBytes);
            PosUtil.setRs485Status(0,10);
            while (!receiveComplete) {
                long newTime = System.currentTimeMillis();
                if (newTime - oldTime >= timeOut) {
                    break;
                }
                Thread.sleep(1);
            }
            if (!receiveComplete) {
                receiveData=null;
            }
            result = receiveData;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            serialLock.unlock();
        }
        return result;
    }

    public float[] getSensorData(){
        float[] data = null;
        try {
            byte[] bytes = sendData(GET_DATA);
            // Requiring more than length+3 bytes ensures indexes 3 to 6 exist for a full reply.
            // For example, bytes 0x02 0x1C give 540, so humidity is 54.0, and 0x01 0x0F give 271,
            // so temperature is 27.1. Both are read as unsigned.
            if (bytes != null && length != -1 && bytes.length > (length + 3)) {
                int tempInt = Integer.valueOf(toHexString(new byte[]{bytes[3], bytes[4]}), 16);
                float humi = parseFloat(tempInt * 0.1f);
                tempInt = Integer.valueOf(toHexString(new byte[]{bytes[5], bytes[6]}), 16);
                float temp = parseFloat(tempInt * 0.1f);
                data = new float[]{humi, temp};
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }
    private static class StateHolder{
        private static final F10SensorUtil INSTANCE = new F10SensorUtil();
    }
}
