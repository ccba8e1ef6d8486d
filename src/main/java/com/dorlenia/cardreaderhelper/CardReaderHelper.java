/*
 * Wraps one serial port as a card reader: initCardReader opens /dev/ttyS4 through SerialPortTest,
 * attaches a callback that forwards each received buffer and size to the registered
 * CardReaderListener, then writes a start frame. writeData and writeHexData pass commands to the
 * port and do nothing but log while it is not open. close writes another frame, closes the port
 * and clears the field so a later init can reopen it. getInstance hands out one shared object, so
 * the port and listener are state common to all callers.
 */
package com.dorlenia.cardreaderhelper;

import android.util.Log;

import com.dorlenia.serialport.SerialPortTest;

/**
 * 刷卡模块
 */

public class CardReaderHelper {

    private static final String TAG = CardReaderHelper.class.getSimpleName();

    /**
     * Null means not initialised; initCardReader, both write methods and close all test it, and it
     * is reset to null when opening fails or after close.
     */
    private SerialPortTest cardReaderTest;

    /**
     * Read on every callback rather than captured at init, so a listener set before or after
     * initCardReader takes effect for the next received data.
     */
    private CardReaderListener cardReaderListener;

    public interface CardReaderListener{
        void onCardReaderListener(byte[] buffer,int size);
    }

    /**
     * 初始化刷卡，调用方法需要自己判读需要传入的值是否满足需求
     */
    public void initCardReader(){
        Log.e(TAG, "正在初始化刷卡模块");

        // A repeated call returns here without reopening, so to switch the port state a caller
        // must call close first.
        if (cardReaderTest != null) {
            Log.e(TAG, "刷卡模块不为空，不用初始化");
            return;
        }

        cardReaderTest = new SerialPortTest();
        cardReaderTest.setSpecialSerialPort();
        boolean flag = cardReaderTest.openSerialPort("/dev/ttyS4");
        if (flag) {
            cardReaderTest.setOnSerialPortChanged(new SerialPortTest.SerialPortListener() {
                @Override
                public void onSerialPortChanged(byte[] buffer, int size,boolean flag) {

                    // With no listener set, received data is discarded; the third callback
                    // argument is not used.
                    if(cardReaderListener != null){
                        cardReaderListener.onCardReaderListener(buffer,size);
                    }
                }
            });

            // The callback is attached before this frame is written, so a reply that arrives right
            // after the write already has somewhere to go.
            cardReaderTest.writeData(SerialPortTest.hexStringToBytes("1A540D"));//1A540D
        } else {
            // Clearing the field on a failed open lets a later initCardReader try again instead of
            // hitting the early return above.
            cardReaderTest = null;
        }
    }

    /**
     * 写数据
     *
     * @param command
     */
    public void writeData(byte[] command) {
        if (cardReaderTest == null) {
            Log.e(TAG, "刷卡模块为空，未初始化");
            return;
        }
        cardReaderTest.writeData(command);
    }

    /**
     * 写数据
     *
     * @param command
     */
    public void writeHexData(String command) {
        if (cardReaderTest == null) {
            Log.e(TAG, "刷卡模块为空，未初始化");
            return;
        }
        // The string must suit SerialPortTest.hexStringToBytes; this method adds no checks of its
        // own.
        cardReaderTest.writeData(SerialPortTest.hexStringToBytes(command));
    }

    public void close(){
        if (cardReaderTest == null) {
            Log.e(TAG, "刷卡模块为空，未初始化");
            return;
        }

        // This frame is written before closeSerialPort because after the close and the null reset
        // no further write can reach the port.
        cardReaderTest.writeData(SerialPortTest.hexStringToBytes("1A550D"));

        cardReaderTest.closeSerialPort();
        cardReaderTest = null;
    }

    /**
     * Reverses the order of the four two-character pairs: "12345678" becomes "78563412"; null
     * gives "" and any length other than 8 also gives "".
     */
    private String convertToCardNo(String readString) {
        String cardNo = "";
        if (readString == null) {
            return "";
        } else if (readString.length() == 8) {
            cardNo = cardNo + readString.charAt(6);
            cardNo = cardNo + readString.charAt(7);
            cardNo = cardNo + readString.charAt(4);
            cardNo = cardNo + readString.charAt(5);
            cardNo = cardNo + readString.charAt(2);
            cardNo = cardNo + readString.charAt(3);
            cardNo = cardNo + readString.charAt(0);
            cardNo = cardNo + readString.charAt(1);
        }
        return cardNo;
    }

    /**
     * 将byte[]转换为hex String
     */
    private static final String byte2hex(byte b[], int size) {
        if (b == null) {
            throw new IllegalArgumentException(
                    "Argument b ( byte array ) is null! ");
        }
        String hs = "";
        String stmp = "";
        for (int n = 0; n < size; n++) {
            stmp = Integer.toHexString(b[n] & 0xFF);
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
        }
        hs = hs.toUpperCase();
        return hs;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private CardReaderHelper() {
    }

    /**
     * 获取单例对象
     * @return
     */
    public static final CardReaderHelper getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void setCardReaderListener(CardReaderListener cardReaderListener) {
        this.cardReaderListener = cardReaderListener;
    }

    /**
     * INSTANCE is created once, when this holder class is first loaded by the first getInstance
     * call.
     */
    private static class SingleHolder {
        private static final CardReaderHelper INSTANCE = new CardReaderHelper();
    }
}
