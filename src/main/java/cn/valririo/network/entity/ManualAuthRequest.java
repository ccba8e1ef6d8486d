/*
 * Carries the inputs of a username-and-password login: device number and info, session key bytes,
 * user agent, platform byte, client version, auth mode and a UTC login time, all as public fields
 * with no methods.
 */
package cn.valririo.network.entity;

import common.AuthMode;

public class ManualAuthRequest {

    /**
     * 用户名
     */
    public String Username;
    /**
     * 密码
     */
    public String Password;
    /**
     * 设备号
     */
    public String DeviceNumber;
    /**
     * 设备信息
     */
    public DeviceInfo Device;
    /**
     * 会话密钥
     */
    public byte[] SessionKey;
    /**
     * UA标记
     */
    public String UserAgent;
    /**
     * 平台标记
     */
    public byte Platform;
    /**
     * 客户端版本
     */
    public long ClientVersion;
    /**
     * 认证方式
     */
    public AuthMode Mode;
    /**
     * utc-0登录时间
     */
    public String LoginUtc;

}
