package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.mo.SdkUsbInfo;

/** A USB printer the print engine has used: its vendor and product ids and name. */
public class UsbPrinterRecord extends SdkUsbInfo {
}
