package cn.valririo.network.entity;

/**
 * The device a manual login comes from (ManualAuthRequest.Device).
 */
public class DeviceInfo {
}
