/*
 * Drives an RGB light board over a serial port: init opens either /dev/ttyS3 at 9600 or a
 * caller-given path and rate through SerialPortTestTwo, and each light method then builds a hex
 * command string, turns it into bytes with hexStringToBytes and writes it. Brightness and the
 * breathing start and end levels are kept as two-digit hex strings, set from ints clamped to 0–255
 * and read back as decimal strings, and are spliced into the frames built by red, green, blue and
 * breathingLamp. Every command method returns false without writing while the port is not open.
 * getInstance returns one shared object, so these settings persist for all callers until changed.
 */
package com.dorlenia.rgblightslibrary;

import android.util.Log;

import com.dorlenia.serialportlibrary.SerialPortTestTwo;

import java.io.File;
import java.math.BigInteger;

/**
 * RGB彩灯模块
 */

public class RGBLightsHelper {

    /**
     * Codes for the colour argument of breathingLamp, which places them as the sixth byte of its
     * frame; each is already two hex digits as the frame needs.
     */
    public static final String BREATHING_BLUE_LIGHT = "03";
    public static final String BREATHING_GREEN_LIGHT = "02";
    public static final String BREATHING_RED_LIGHT = "01";
    public static final String BREATHING_RGB_LIGHT = "05";
    public static final String BREATHING_WHITE_LIGHT = "04";

    private static final String TAG = RGBLightsHelper.class.getSimpleName();

    /**
     * 彩灯模块
     */
    private SerialPortTestTwo RGBLightsTest = null;
    /**
     * Path used by the no-argument init; the two-argument init ignores it.
     */
    private final String ttyName = "/dev/ttyS3";
    /**
     * 彩灯模块是否打开
     */
    public boolean isOpen = false;

    /**
     * Stored as hex text ready to splice into frames, so the default "D2" reads back from
     * getBrightness as "210".
     */
    private String brightness = "D2";
    /**
     * Used by white(true); nothing here limits it, but breathingLamp rejects values outside 1–10.
     */
    private int breathingSpeed = 1;
    private String breathingLampStart = "00";
    private String breathingLampEnd = "D2";

    /**
     * 初始化彩灯模块<br/>指定"/dev/ttyS3"串口，不需要调用方法者传入
     * @return
     */
    public boolean init(){
        Log.e(TAG, "正在初始化RGB彩灯模块");
        // Returns true when already initialised even if a different path or rate was wanted;
        // nothing is reconfigured, so close must run first.
        if (RGBLightsTest != null) {
            Log.e(TAG, "彩灯模块不为空，不用初始化");
            return true;
        }

        RGBLightsTest = new SerialPortTestTwo();
        RGBLightsTest.setSpecialSerialPort();
        RGBLightsTest.setBit(9600);
        File deviceFile = new File(ttyName);
        // A device file that cannot be read fails fast before any open attempt; the field is reset
        // so init can be retried and isOpen keeps its old value.
        if (!deviceFile.canRead()) {
            Log.i(TAG, "initRGBLights:请检查串口权限 ");
            RGBLightsTest = null;
            return false;
        }
        isOpen = RGBLightsTest.openSerialPort(ttyName);
        if (isOpen) {
            // The callback body is empty, so anything the board sends back is dropped.
            RGBLightsTest.setOnSerialPortChanged(new SerialPortTestTwo.SerialPortListener() {
                @Override
                public void onSerialPortChanged(byte[] buffer, int size, boolean isSpecialScanner) {
                }
            });
            return true;
        }
        RGBLightsTest = null;
        return false;
    }

    /**
     * 初始化彩灯模块指定模块接口，只是指定，打开同时检查接口权限
     * @param devPath
     * @param bit
     * @return
     */
    public boolean init(String devPath,int bit){
        Log.e(TAG, "正在初始化RGB彩灯模块");
        // Same early return as the no-argument init, regardless of which devPath or bit is passed
        // now.
        if (RGBLightsTest != null) {
            Log.e(TAG, "彩灯模块不为空，不用初始化");
            return true;
        }

        RGBLightsTest = new SerialPortTestTwo();
        RGBLightsTest.setSpecialSerialPort();
        // The rate goes to setBit just as the no-argument form passes 9600.
        RGBLightsTest.setBit(bit);
        File deviceFile = new File(devPath);
        if (!deviceFile.canRead()) {
            Log.i(TAG, "initRGBLights:请检查串口权限 ");
            RGBLightsTest = null;
            return false;
        }
        isOpen = RGBLightsTest.openSerialPort(devPath);
        if (isOpen) {
            RGBLightsTest.setOnSerialPortChanged(new SerialPortTestTwo.SerialPortListener() {
                @Override
                public void onSerialPortChanged(byte[] buffer, int size, boolean isSpecialScanner) {
                }
            });
            return true;
        }
        RGBLightsTest = null;
        return false;
    }

    /**
     * 写数据
     * @param command
     */
    public void writeData(byte[] command){
        if (RGBLightsTest == null) {
            Log.e(TAG, "彩灯模块为空，请先初始化");
            return;
        }
        RGBLightsTest.writeData(command);
    }

    public void close(){
        if (RGBLightsTest == null) {
            Log.e(TAG, "彩灯模块为空，不需要关闭");
            return;
        }
        RGBLightsTest.closeSerialPort();
        RGBLightsTest = null;
        // isOpen is cleared together with the field so callers that read it see the closed state.
        isOpen = false;
    }

    /**
     * 输入16进制,转换为对应的10进制
     *
     * @return
     */
    public String getBrightness() {
        // Parses the stored hex text as base 16: "D2" gives "210", "07" gives "7".
        return new BigInteger(brightness, 16).toString();
    }

    /**
     * 输入一个integer,转为16进制字符串
     *
     * @param r
     */
    public void setBrightness(int r) {
        // Clamps to one byte, then pads to two digits so the frame keeps its byte alignment: 300
        // becomes 255 and "ff", 7 becomes "7" and then "07".
        if (r < 0) {
            r = 0;
        } else if (r > 255) {
            r = 255;
        }
        brightness = Integer.toHexString(r);

        if (brightness.length() == 1) brightness = "0" + brightness;
    }

    /**
     * 输入16进制,转换为对应的10进制
     *
     * @return
     */
    public String getBreathingLampStart() {
        return new BigInteger(breathingLampStart, 16).toString();
    }

    /**
     * 输入一个integer,转为16进制字符串
     *
     * @param r
     */
    public void setBreathingLampStart(int r) {
        if (r < 0) {
            r = 0;
        } else if (r > 255) {
            r = 255;
        }
        breathingLampStart = Integer.toHexString(r);

        if (breathingLampStart.length() == 1) breathingLampStart = "0" + breathingLampStart;
    }

    /**
     * 获取呼吸速度
     *
     * @return
     */
    public int getBreathingSpeed() {
        return breathingSpeed;
    }

    /**
     * 设置呼吸速度
     *
     * @param r
     */
    public void setBreathingSpeed(int r) {
        // Stored unchecked; an out-of-range value only shows up when breathingLamp returns false.
        breathingSpeed = r;
    }

    /**
     * 输入16进制,转换为对应的10进制
     *
     * @return
     */
    public String getBreathingLampEnd() {
        return new BigInteger(breathingLampEnd, 16).toString();
    }

    /**
     * 输入一个integer,转为16进制字符串
     *
     * @param r
     */
    public void setBreathingLampEnd(int r) {
        if (r < 0) {
            r = 0;
        } else if (r > 255) {
            r = 255;
        }
        breathingLampEnd = Integer.toHexString(r);

        if (breathingLampEnd.length() == 1) breathingLampEnd = "0" + breathingLampEnd;
    }

    /**
     * 开启白光
     * @return
     */
    public boolean white(boolean white) {
        if (RGBLightsTest == null) {
            Log.e(TAG, "彩灯模块为空，请先初始化");
            return false;
        }
        if (white) {
            // The result comes from breathingLamp, so white(true) returns false and sends nothing
            // when breathingSpeed is outside 1–10; white(false) sends the same all-zero frame as
            // closeRGB.
            return breathingLamp(BREATHING_WHITE_LIGHT,breathingSpeed);
        } else {
            RGBLightsTest.writeData(hexStringToBytes("a507ffa000000000ee5a"));
        }
        return true;
    }

    /**
     * 开启红光
     * @return
     */
    public boolean red(boolean red) {
        if (RGBLightsTest == null) {
            Log.e(TAG, "彩灯模块为空，请先初始化");
            return false;
        }
        String rgb = "";
        if (red) {
            // The three colour methods differ only in where brightness goes: the fifth byte here,
            // the sixth in green and the seventh in blue, with the other colour bytes zero.
            rgb = "a507ffa0";
            rgb += brightness;
            rgb += "000000ee5a";
        } else {
            rgb = "a507ffa000000000ee5a";
        }
        RGBLightsTest.writeData(hexStringToBytes(rgb));
        return true;
    }

    /**
     * 开启绿光
     * @return
     */
    public boolean green(boolean green) {
        if (RGBLightsTest == null) {
            Log.e(TAG, "彩灯模块为空，请先初始化");
            return false;
        }
        String rgb = "";
        if (green) {
            rgb = "a507ffa000";
            rgb += brightness;
            rgb += "0000ee5a";
        } else {
            rgb = "a507ffa000000000ee5a";
        }
        RGBLightsTest.writeData(hexStringToBytes(rgb));
        return true;
    }

    /**
     * 开启蓝光
     * @return
     */
    public boolean blue(boolean blue) {
        if (RGBLightsTest == null) {
            Log.e(TAG, "彩灯模块为空，请先初始化");
            return false;
        }
        String rgb = "";
        if (blue) {
            rgb = "a507ffa00000";
            rgb += brightness;
            rgb += "00ee5a";
        } else {
            rgb = "a507ffa000000000ee5a";
        }
        RGBLightsTest.writeData(hexStringToBytes(rgb));
        return true;
    }

    /**
     * 某色呼吸，含控制某色呼吸灯的每次时长，开始，结束的模块
     *
     * @param colour：01——红色 02——绿色 03——蓝色 04——白色  05——RGB
     */
    public boolean breathingLamp(String colour, int breathingTime) {
        if (RGBLightsTest == null) {
            Log.e(TAG, "彩灯模块为空，请先初始化");
            return false;
        }
        // Times outside 1–10 return false before any frame is built or written.
        if (breathingTime < 1) {
            return false;
        } else if (breathingTime > 10) {
            return false;
        }
        String lightString = "";
        String breathingTimeString = "";
        lightString = "a508ffa101";//固定
        lightString += colour;//呼吸灯的颜色，共5种
        // Both cases produce two hex digits: 1–9 are the same digits in decimal and hex ("03"),
        // while 10 would become "010", so it is written as "0A".
        if (breathingTime == 10) {
            breathingTimeString = "0A";//呼吸时间
        } else {
            breathingTimeString = "0" + breathingTime + "";//呼吸时间
        }
        lightString += breathingTimeString;
        lightString += breathingLampStart;//灯盏亮度等级起始值
        lightString += breathingLampEnd;//灯盏亮度等级的结束值
        lightString += "ee5a";

        // With colour "01", time 3 and default levels the string is "a508ffa101" + "01" + "03" +
        // "00" + "D2" + "ee5a", which becomes 11 bytes; colour is not checked and must be two hex
        // digits to keep that layout.
        byte[] send = hexStringToBytes(lightString);
        RGBLightsTest.writeData(send);

        return true;
    }

    /**
     * 填充灯控制<br/>
     *     00 ~ 250
     * @param progress
     * @return
     */
    public boolean controlFillLight(int progress){
        if (RGBLightsTest == null) {
            Log.e(TAG, "彩灯模块为空，请先初始化");
            return  false;
        }
        // Clamps to 0–250 and pads to two digits: 300 becomes 250, hex "fa", giving the frame
        // "a508ffa300fa0000ee5a".
        if(progress > 250){
            progress = 250;
        } else if( progress < 0){
            progress = 0;
        }
        String hexString = Integer.toHexString(progress);
        if(hexString.length() == 1){
            hexString = "0" + hexString;
        }
        String lightString = "a508ffa300" + hexString +"0000ee5a";
        RGBLightsTest.writeData(hexStringToBytes(lightString));
        return true;
    }

    /**
     * 关闭RGB
     * @return
     */
    public boolean closeRGB(){
        if (RGBLightsTest == null) {
            Log.e(TAG, "彩灯模块为空，请先初始化");
            return false;
        }
        RGBLightsTest.writeData(hexStringToBytes("a507ffa000000000ee5a"));
        return true;
    }

    /**
     * 16进制转字节数组
     *
     * @param hexString
     * @return
     */
    private byte[] hexStringToBytes(String hexString) {
        // Reads each two-character pair as one base-16 byte, either case: "a5" gives 0xA5, stored
        // as -91 in a signed byte. An odd trailing character is dropped by the integer division,
        // and a non-hex pair throws NumberFormatException.
        byte[] src = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            int h = Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
            src[i] = (byte) (h & 0xFF);
        }
        return src;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private RGBLightsHelper() {
    }

    /**
     * 获取单例对象
     * @return
     */
    public static final RGBLightsHelper getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * INSTANCE is created once, when this holder class is first loaded by the first getInstance
     * call.
     */
    private static class SingleHolder {
        private static final RGBLightsHelper INSTANCE = new RGBLightsHelper();
    }

}
