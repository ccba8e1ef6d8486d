package android.app.glonger;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.EthernetManager;
import android.net.IpConfiguration;
import android.net.LinkAddress;
import android.net.StaticIpConfiguration;
import android.net.Uri;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * JldManager - A custom class for SystemUI visibility, Ethernet IP
 * configuration, screen brightness, system time and calls to the jld service
 */
public class JldManager {
    private Context context;
    IJldManager service;
    private EthernetManager ethernetManager;

    private static File RECOVERY_DIR = new File("/cache/recovery");
    private static File COMMAND_FILE = new File(RECOVERY_DIR, "command");
    private static File LOG_FILE = new File(RECOVERY_DIR, "log");

    /**
     * JldManager constructor - Don't call this constuctor directly, instead
     * use getInstance()
     * @param context The context of application
     */
    public JldManager(Context context) {
        // service stays null when no "jld" service is registered. Methods that call the service
        // need it non-null, which getInstance guarantees.
        this.context = context;
        service = IJldManager.Stub.asInterface(
                ServiceManager.getService("jld"));
    }
    
    /**
     * Call this method to instantiate JldManager instead the constructor.
     * @param context The context of application
     * @return A new instance of JldManager, or null if the jld service is unavailable
     */
    public static JldManager getInstance(Context context) {
        JldManager instance = new JldManager(context);
        // Returns null rather than an instance whose service calls would fail.
        return instance.service == null ? null : instance;
    }

    public void setValue(String value) {
        // A RemoteException is logged and swallowed, so the caller is not told the call failed.
        try {
           service.setValue(value);
        } catch (RemoteException e) {
          Log.e("JldManager", "[getValue] RemoteException");
        }
    }
    
    //prefix转换为掩码
    public String prefixToMask( int prefix ){
		int multi = prefix/8;
		int left = prefix%8;
		
		int temp = 0;
		// Sets the top "left" bits of one octet; left 0 leaves temp at 0.
		for(int i=8; i>8-left; i--){
			temp += Math.pow(2, i-1);
		}
		
		if( multi==0 ){
			return temp+".0.0.0";
		}else if( multi==1 ){
			return "255."+temp+".0.0";
		}else if( multi==2 ){
			return "255.255."+temp+".0";
		}else if( multi==3 ){
			return "255.255.255."+temp;
		}else if( multi==4 ){
			return "255.255.255.255";
		}
		
		return null;
	}
	
	//导入属性信息
	public String[] getIpConfig(){
		// Slots are 0 address, 1 mask, 2 gateway, 3 first DNS and 4 second DNS. For any mode other
		// than STATIC or DHCP, all five stay null.
		String[] str = new String[5];
		ethernetManager = (EthernetManager) context.getSystemService("ethernet");
		IpConfiguration.IpAssignment mode = ethernetManager.getConfiguration("eth0").getIpAssignment();
		if( mode == IpConfiguration.IpAssignment.STATIC ){
			//导入
			StaticIpConfiguration staticIpConfiguration = ethernetManager.getConfiguration("eth0").getStaticIpConfiguration();
			// Without a static configuration, every slot is left null.
			if( staticIpConfiguration==null ){
				return str;
			}
			
			LinkAddress ipAddress = staticIpConfiguration.ipAddress;
			InetAddress gateway = staticIpConfiguration.gateway;
			ArrayList<InetAddress> arrayList = staticIpConfiguration.dnsServers;
			
			// In static mode, a missing address, gateway or DNS entry leaves its slot null, unlike
			// DHCP mode.
			if( ipAddress!=null ){
				str[0] = ipAddress.getAddress().getHostAddress().toString();
				str[1] = prefixToMask(ipAddress.getPrefixLength());
			}
			
			if( gateway!=null ){
    			str[2] = gateway.getHostAddress().toString();
			}
			
			if( arrayList.size()>0 ) str[3] = arrayList.get(0).getHostAddress().toString();
			
			if( arrayList.size()>1 ) str[4] = arrayList.get(1).getHostAddress().toString();
			
		}else if( mode == IpConfiguration.IpAssignment.DHCP ){
			String ipAddress = android.os.SystemProperties.get("dhcp." + "eth0" + ".ipaddress");
    		if( ipAddress==null || ipAddress.equals("") ){
    			str[0] = "0.0.0.0";
    		}else str[0] = ipAddress;
                    
    		String dhcp_mask = android.os.SystemProperties.get("dhcp." + "eth0" + ".mask");
    		if( dhcp_mask==null || dhcp_mask.equals("") ){
    			str[1] = "0.0.0.0";
    		}else str[1] = dhcp_mask;
                    
    		String dhcp_gateway = android.os.SystemProperties.get("dhcp." + "eth0" + ".gateway");
    		if( dhcp_gateway==null || dhcp_gateway.equals("") ){
    			str[2] = "0.0.0.0";
    		}else str[2] = dhcp_gateway;
                    
    		String dhcp_dns1 = android.os.SystemProperties.get("dhcp." + "eth0" + ".dns1");
			if( dhcp_dns1==null || dhcp_dns1.equals("") ){
                str[3] = "0.0.0.0";
            }else str[3] = dhcp_dns1;
                    
    		String dhcp_dns2 = android.os.SystemProperties.get("dhcp." + "eth0" + ".dns2");
    		if( dhcp_dns2==null || dhcp_dns2.equals("") ){
    			str[4] = "0.0.0.0";
    		}else str[4] = dhcp_dns2;
		}
		
		return str;
	}
    
    /**
     * Get the hide_systemui Settings who's value defines whether SystemUI is visible or not
     * @param context The context of application
     * @return the stored value, or 0 if the setting does not exist
     */
    public int getHideSystemUi(Context context) {
        int status = 0;
        
        try {
            status = Settings.System.getInt(context.getContentResolver(), "hide_systemui");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        
        return status;
    }
    
    public void setStaticIp(String ip,String mask,String gateway,String dns) {
        
            Intent intent = new Intent();
            // The extra keys, including "gatew", must match the names the receiver of this action
            // reads. Renaming one here alone drops that value.
            intent.setAction("com.android.action.Ethernet_STATIC");
            intent.putExtra("ipaddr", ip);
            intent.putExtra("mask", mask);
            intent.putExtra("gatew", gateway);
            intent.putExtra("dns", dns);
        
            context.sendBroadcast(intent);
    }
    
    public int setSystemUiVisible(Context context, boolean isShow) {
        
        // Returns 1 after requesting show and 0 after requesting hide. Nothing confirms the
        // broadcast was acted on.
        if (isShow) {
            Intent intent = new Intent();
            intent.setAction("com.android.action.displaySystemUI");
            context.sendBroadcast(intent);
            return 1;
        } else if(!isShow){
            Intent intent = new Intent();
            intent.setAction("com.android.action.hideSystemUI");
            context.sendBroadcast(intent);
            return 0;
        }else 
           return -1;
        
    }
    
    public void sendCommand( String command ,Context context){
    	try {
            service.setCommand(command);
         } catch (RemoteException e) {
             Log.e("JldManager", "[getValue] RemoteException");
         }
      }
    

    /**
     *  Get int value of screen brightness, like 0~255.
     * 
     * @return int value of brightness.
     */
    public int getScreenBrightness(Context context) {
        int screenBrightness = 0;
        try {
            screenBrightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();;
        }
        return screenBrightness;
    }
    
    /**
    * set the value of brightness
    * 
    * @param resolver
    *            the control of ContentResolver
    * @param brightness
    *            the value of brightness
    */
    public void setScreenBrightness(ContentResolver resolver, int brightness){
        Uri uri = Settings.System
                .getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // Observers of the brightness URI are notified after the value is stored.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                brightness);
        resolver.notifyChange(uri, null);
    }
    
    /**
     * Asks the jld service to restart
     */
    public void restart() {
        try {
            service.restart();
        } catch (RemoteException e) {
            Log.e("JldManager", "[getValue] RemoteException");
        }
    }
    
    /**
     * 设置系统时间
     */
    public int setSystemTime( int year ,int month ,int day ,int hour ,int minute ,int second ){
    	Intent intent = new Intent();
        // Values go into the broadcast unchanged, with no range check. The result is always 1,
        // whether or not the time was set.
        intent.setAction("com.android.action.Set_System_Time");
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", minute);
        intent.putExtra("second", second);
        context.sendBroadcast(intent);
        
        return 1;
    }
    
    /**
     * 获取系统手势状态 0 关闭   1 打开
     */
    public int getGesturesStatusbar(){
        // An unset setting reads as 0.
        return Settings.System.getInt(context.getContentResolver(), "gestures_statusbar", 0);
    }
    
    /**
     * 设置为DHCP
     */
    public void setDhcp(){
    	Intent intent = new Intent();
        intent.setAction("com.android.action.Ethernet_DHCP");
        context.sendBroadcast(intent);
    }
    
    /**
     * 设置状态栏状态
     * 
     * @param status 0 关闭     1 打开
     */
    public int setGesturesStatusbar(int status){
    	// Any value other than 1 is stored as 0, and the method always returns 0.
    	if(status == 1){
            status = 1;
        }else{ 
        	status = 0;
        }
        Settings.System.putInt(context.getContentResolver(), "gestures_statusbar", status);
        return 0;
    }

    // The names the Jld boards' framework JldManager answers to (JldSysProxy calls these); each
    // does the same as the method above it names.

    public void setBrightness(ContentResolver resolver, int value) {
        setScreenBrightness(resolver, value);
    }

    public int getBrightness(Context context) {
        return getScreenBrightness(context);
    }

    /**
     * Same order as getIpConfig: address, mask, gateway, first DNS, second DNS.
     */
    public String[] getEthInfo() {
        return getIpConfig();
    }

    public void setEthDhcp() {
        setDhcp();
    }

    public void setEthStaticIp(String ip, String mask, String gateway, String dns) {
        setStaticIp(ip, mask, gateway, dns);
    }

    public void setStatusBarEnabled(int status) {
        setGesturesStatusbar(status);
    }

    public int getStatusBarEnabled() {
        return getGesturesStatusbar();
    }

    public int setStatusBarVisible(Context context, boolean isShow) {
        return setSystemUiVisible(context, isShow);
    }

    public int getStatusBarHidden(Context context) {
        return getHideSystemUi(context);
    }

    /**
     * Runs the command through the jld service, as sendCommand does.
     */
    public void runSuCommand(String command) {
        sendCommand(command, context);
    }

    /**
     * Reboots the board through the jld service's command.
     */
    public void reboot() {
        sendCommand("reboot", context);
    }

    /**
     * Installs (or replaces) the package at path through the jld service's command.
     */
    public void installApk(String path, Context context) {
        sendCommand("pm install -r " + path, context);
    }
}
