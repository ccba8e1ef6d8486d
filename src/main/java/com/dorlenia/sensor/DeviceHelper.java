/*
 * Drives the device's hardware and system settings. Status LEDs, the bell, the infrared lamp and
 * the lock are set through sysfs files or native calls. Wired and WiFi IP settings and bar
 * visibility are changed by sending system broadcasts. Tamper state, night state and firmware
 * version are read through SuUtils.execCmd, which runs a command and returns its output lines
 * joined into one string. getEthInfo reads the current Ethernet configuration by reflection into
 * an EthInfo, with interMask2String turning a static prefix length into a dotted mask. The bell
 * works on its own thread; every other call runs on the caller's thread.
 */
package com.dorlenia.sensor;

import android.content.Context;
import android.content.Intent;
import android.net.LinkAddress;
import android.provider.Settings;
import android.util.Log;

import com.dorlenia.serialport.SerialPortTest;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * 硬件相关操作：状态灯、门铃、门锁、网络配置等
 */
public class DeviceHelper {

    /**
     * Log tag for the messages written by getEthInfo.
     */
    private final static String TAG = DeviceHelper.class.getSimpleName();
    /**
     * Placeholder written into EthInfo when a DHCP query returns null or an empty string, so those
     * fields hold text rather than null.
     */
    private static final String nullIpInfo = "0.0.0.0";
    public static SerialPortTest keyboardTest;
    /**
     * Implemented in the "DeviceHelper" native library loaded by the static initializer, which
     * runs before any static method of this class can execute.
     */
    public native static void controlLock(boolean openLock);
    public native static int getLockState();
    public native static void openLock();
    /** 写入锁控制文件，文件不存在时调用native的openLock() */
    public static void openLock(int openCode){
        // If the sysfs lock control file exists, the code is written there as decimal text; for
        // example, openLock(1) writes "1". Otherwise the no-argument native openLock() runs and
        // openCode is ignored.
        if (new File("/sys/devices/platform/pir_dr/lock_gpio_ctrl").exists()) {
            FileWrite.writeFile("/sys/devices/platform/pir_dr/lock_gpio_ctrl",openCode+"");
        }else {
            openLock();
        }
    }

    static {
        // A missing library makes class initialization fail, and every later use of DeviceHelper
        // then fails as well.
        System.loadLibrary("DeviceHelper");
    }

    /**
     * 绿灯
     */
    public static final int GREEN_LIGHT_FLAGS=1;
    /**
     * 红灯
     */
    public static final int RED_LIGHT_FLAGS=0;
    /**
     * 白灯
     */
    public static final int WHITE_LIGHT_FLAGS=2;
    /**
     * 关闭灯
     */
    public static final int CLOSE_LIGHT_FLAGS=3;

    /**
     * 控制LED状态灯
     * @param key
     *         0：RED_LIGHT_FLAGS
     *         1：GREEN_LIGHT_FLAGS
     *         2：WHITE_LIGHT_FLAGS
     *         3：CLOSE_LIGHT_FLAGS
     */
    public static void controlStateLight(int key){
        // Each case first writes "0" to the other two LEDs and then "1" to the chosen one, so at
        // most one LED is left lit. Any key not listed, such as 5, falls into default and turns
        // all three off.
        switch (key){
            case RED_LIGHT_FLAGS://红色
                modifyFile("/sys/class/leds/green_led//brightness", "0", false);
                modifyFile("/sys/class/leds/white_led/brightness", "0", false);
                modifyFile("/sys/class/leds/red_led/brightness", "1", false);
                break;
            case GREEN_LIGHT_FLAGS://绿色
                modifyFile("/sys/class/leds/red_led//brightness", "0", false);
                modifyFile("/sys/class/leds/white_led/brightness", "0", false);
                modifyFile("/sys/class/leds/green_led/brightness", "1", false);
                break;
            case WHITE_LIGHT_FLAGS://白色
                modifyFile("/sys/class/leds/red_led//brightness", "0", false);
                modifyFile("/sys/class/leds/green_led/brightness", "0", false);
                modifyFile("/sys/class/leds/white_led/brightness", "1", false);
                break;
            case CLOSE_LIGHT_FLAGS://关闭灯
            default:
                modifyFile("/sys/class/leds/red_led//brightness", "0", false);
                modifyFile("/sys/class/leds/green_led/brightness", "0", false);
                modifyFile("/sys/class/leds/white_led/brightness", "0", false);
                break;
        }
    }

    /**
     * 响铃一秒后关闭
     */
    public static void controlBell(){
        // Runs on a new thread so the caller is not blocked for the one-second sleep. The bell
        // file is set back to "0" on both the normal and the interrupted path, so the bell is not
        // left on. Each call starts its own thread, so a second call made within a second can be
        // silenced early by the first call's "0".
        new Thread(new Runnable() {
            @Override
            public void run() {
                modifyFile("/sys/class/leds/bell_en/brightness", "1", false);
                try {
                    Thread.sleep(1000);
                    modifyFile("/sys/class/leds/bell_en/brightness", "0", false);
                } catch (InterruptedException e) {
                    modifyFile("/sys/class/leds/bell_en/brightness", "0", false);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 设置有线动态/静态网络
     * @param Static 是否静态
     * @param staticIp
     * @param gateway
     * @param dns1
     * @param dns2
     */
    public static void controlEthStatic(Context context, boolean Static, String staticIp, String gateway, String dns1, String dns2){
        // Only sends the values as extras under this action. Nothing here checks the addresses or
        // waits for them to be applied.
        Intent intent=new Intent("com.android.eth_static_ip");
        intent.putExtra("Static",Static);
        intent.putExtra("staticIp",staticIp);
        intent.putExtra("gateway",gateway);
        intent.putExtra("dns1",dns1);
        intent.putExtra("dns2",dns2);
        context.sendBroadcast(intent);
    }

    /**
     * 设置WiFi动态/静态网络
     * @param Static 是否静态
     * @param staticIp
     * @param gateway
     * @param dns1
     * @param dns2
     */
    public static void controlWifiStatic(Context context,boolean Static,String staticIp, String gateway, String dns1, String dns2){
        // Same extras and keys as controlEthStatic, under the WiFi action.
        Intent intent=new Intent("com.android.wifi_static_ip");
        intent.putExtra("Static",Static);
        intent.putExtra("staticIp",staticIp);
        intent.putExtra("gateway",gateway);
        intent.putExtra("dns1",dns1);
        intent.putExtra("dns2",dns2);
        context.sendBroadcast(intent);
    }

    /**
     *                         以太网当前的IP信息
     * @return
     */
    public static EthInfo getEthInfo(Context context) {
        // EthernetManager, IpConfiguration and StaticIpConfiguration are looked up by name and
        // called by reflection. Any missing class, method or field lands in the catch blocks below
        // and returns null.
        try {
            Class<?> ethernetManagerClass=Class.forName("android.net.EthernetManager");
            Class<?> ipconfigurationClass=Class.forName("android.net.IpConfiguration");
            Object ethernetManager= context.getSystemService("ethernet");
            Method getConfigMethod=ethernetManagerClass.getDeclaredMethod("getConfiguration");
            Object ipConfiguration=getConfigMethod.invoke(ethernetManager);
            Method getIpAssignmentMethod=ipconfigurationClass.getDeclaredMethod("getIpAssignment");
            Object ipAssignment=getIpAssignmentMethod.invoke(ipConfiguration);
            EthInfo ethInfo = new EthInfo();
            // The branch is chosen by the assignment's toString() name. Any value other than
            // "DHCP" or "STATIC" falls to default and returns an EthInfo with every field null.
            switch (ipAssignment.toString()) {
                case "DHCP":
                    Method getIpAddressMethod = ethernetManagerClass.getDeclaredMethod("getIpAddress");
                    Object tempIpInfo = getIpAddressMethod.invoke(ethernetManager);
                    Log.i(TAG, "getEthInfo: tempIpInfo " + tempIpInfo);
                    if (tempIpInfo == null || tempIpInfo.equals("")) {
                        ethInfo.setmEthIpAddress(nullIpInfo);
                    } else {
                        ethInfo.setmEthIpAddress((String) tempIpInfo);
                    }
                    Method getNetmaskMethod = ethernetManagerClass.getDeclaredMethod("getNetmask");
                    Object netmask = getNetmaskMethod.invoke(ethernetManager);
                    if (netmask == null || netmask.equals("")) {
                        ethInfo.setmEthNetmask(nullIpInfo);
                    } else {
                        ethInfo.setmEthNetmask((String) netmask);
                    }
                    Method getGatewayMethod = ethernetManagerClass.getDeclaredMethod("getGateway");
                    Object gateway = getGatewayMethod.invoke(ethernetManager);
                    if (gateway == null || gateway.equals("")) {
                        ethInfo.setmEthGateway(nullIpInfo);
                    } else {
                        ethInfo.setmEthGateway((String) gateway);
                    }
                    Method getDnsMethod = ethernetManagerClass.getDeclaredMethod("getDns");
                    String dns = (String) getDnsMethod.invoke(ethernetManager);
                    if (dns == null || dns.equals("")) {
                        ethInfo.setmEthdns1(nullIpInfo);
                    } else {
                        String[] dnsArr = dns.split(",");
                        ethInfo.setmEthdns1(dnsArr[0]);
                        if (dnsArr.length > 1) {
                            ethInfo.setmEthdns2(dnsArr[1]);
                        } else {
                            ethInfo.setmEthdns2(nullIpInfo);
                        }
                    }
                    ethInfo.setmEthMode("DHCP");
                    break;
                case "STATIC":
                    // A missing static configuration returns null rather than a partly filled
                    // EthInfo.
                    Class<?> staticIpRefclass=Class.forName("android.net.StaticIpConfiguration");
                    Method getStaticIpConfigurationMethod=ipconfigurationClass.getDeclaredMethod("getStaticIpConfiguration");
                    Object staticIpCInfo=getStaticIpConfigurationMethod.invoke(ipConfiguration);
                    if(staticIpCInfo==null)return null;
                    Field ipAddressField=staticIpRefclass.getField("ipAddress");
                    Field gatewayAddressField=staticIpRefclass.getField("gateway");
                    Field dnsServersField=staticIpRefclass.getField("dnsServers");
                    // The fields are read directly from the StaticIpConfiguration object.
                    ipAddressField.setAccessible(true);
                    gatewayAddressField.setAccessible(true);
                    dnsServersField.setAccessible(true);
                    LinkAddress ipAddress=(LinkAddress) ipAddressField.get(staticIpCInfo);
                    InetAddress gatewayAddress=(InetAddress)gatewayAddressField.get(staticIpCInfo);
                    ArrayList<InetAddress> dnsServers=(ArrayList<InetAddress>)dnsServersField.get(staticIpCInfo);
                    if(ipAddress!=null){
                        ethInfo.setmEthIpAddress(ipAddress.getAddress().getHostAddress());
                        ethInfo.setmEthNetmask(interMask2String(ipAddress.getPrefixLength()));
                    }
                    if(gatewayAddress!=null){
                        ethInfo.setmEthGateway(gatewayAddress.getHostAddress());
                    }
                    if(dnsServers.size()>0){
                        ethInfo.setmEthdns1(dnsServers.get(0).getHostAddress());
                    }
                    if(dnsServers.size()>1){
                        ethInfo.setmEthdns2(dnsServers.get(1).getHostAddress());
                    }
                    ethInfo.setmEthMode("STATIC");
                    break;
                default:
                    break;
            }
            return ethInfo;
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }catch (NoSuchMethodException e) {
            e.printStackTrace();
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (InvocationTargetException e) {
            e.printStackTrace();
        }catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据掩码位数返回掩码数
     * mask 掩码位数
     * */
    public static String interMask2String(int mask) {
        String netMask = null;
        int part = mask / 8;
        int remainder = mask % 8;
        int sum = 0;
        for (int i = 8; i > 8 - remainder; i--) {
            sum = sum + (int) Math.pow(2, i - 1);
        }
        if(part==0){
            netMask = sum + ".0.0.0";
        }else if(part==1){
            netMask = "255." + sum + ".0.0";
        }else if(part==2){
            netMask = "255.255." + sum + ".0";
        }else if(part==3){
            netMask = "255.255.255." + sum;
        }else if(part==4){
            netMask = "255.255.255.255";
        }
        return netMask;
    }

    /**
     * 当前判断是否被拆，0：未被拆   1：已被拆
     * */
    public static boolean isDismantled() {
        // The output is read without root, with its lines joined. Anything but exactly "1",
        // including "" when the read fails, counts as not dismantled.
        String state=SuUtils.execCmd("cat /sys/devices/platform/pir_dr/f12_state");
        return state.equals("1");
    }

    /**
     * 是否是夜视
     * @return f11_state为0时返回true
     */
    public static boolean isNight(){
        // Only an exact "0" means night, so a failed read giving "" returns false.
        String nightString = SuUtils.execCmd("cat /sys/devices/platform/pir_dr/f11_state");
        boolean isNight = nightString.equals("0");
        return isNight;
    }

    /**
     * 关闭/开启:黑白屏，红外灯,0：关闭；1：开启
     * */
    public static void controlInfraredLamp(boolean isOpen){
        String infraStatus=isOpen ? "1" : "0";
        // "1" switches the lamp on and "0" switches it off.
        modifyFile("/sys/class/leds/led_en/brightness",infraStatus,false);
    }

    /**
     * 操作写文件，路径+写入内容+是否追加
     * */
    public static void modifyFile(String path,String status,boolean isAppend){
        // Opens the file in overwrite or append mode. Try-with-resources closes both writers even
        // when writing fails. An IOException, such as a missing path or no permission, is only
        // printed, so callers cannot tell that the write failed.
        try (FileWriter fw = new FileWriter(path,isAppend);
             BufferedWriter bw = new BufferedWriter(fw)) {
            bw.append(status);
            bw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     *                             关闭/开启导航栏和状态栏
     * @param isShut true:关闭导航栏和状态栏
     */
    public static void controlNavAndStateBar(Context context, boolean isShut){
        // A missing setting reads as 0. The broadcast carries no target state, only
        // IsSettings=false. It is sent only when the setting equals 1 and isShut is true, or when
        // the setting is not 1 and isShut is false; otherwise nothing is sent.
        boolean isShow=  Settings.System.getInt(context.getContentResolver(),"systembar_hide",0)==1;
        if(isShow){
            if(isShut){//当前导航栏和状态栏是显示，应隐藏
                Intent intent=new Intent("com.android.changeBarHideStatus");
                intent.putExtra("IsSettings",false);
                context.sendBroadcast(intent);
            }
        }else {
            if(!isShut){//当前导航栏和状态栏是隐藏的，需要显示
                Intent intent=new Intent("com.android.changeBarHideStatus");
                intent.putExtra("IsSettings",false);
                context.sendBroadcast(intent);
            }
        }
    }

    /** 获取系统版本号*/
    public static String getFirmwareVersion() {
        // Returns the getprop output with its lines joined, or "" if the command fails.
        return SuUtils.execCmd("getprop ro.product.version");
    }

}
