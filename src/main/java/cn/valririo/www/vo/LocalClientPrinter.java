package cn.valririo.www.vo;

import java.io.Serializable;

/**
 * One of the store's printers as this device uses it: the store's printer record, the IP this
 * device reaches it at ("" when not set), and the printer's type as shown to the user.
 */
public class LocalClientPrinter implements Serializable {
    private final SdkUserPrinter clientPrinter;
    private final String ip;
    private final String showPrinterTypeContent;

    public LocalClientPrinter(SdkUserPrinter clientPrinter, String ip, String showPrinterTypeContent) {
        this.clientPrinter = clientPrinter;
        this.ip = ip;
        this.showPrinterTypeContent = showPrinterTypeContent;
    }

    public SdkUserPrinter getClientPrinter() {
        return clientPrinter;
    }

    public String getIp() {
        return ip;
    }

    public String getShowPrinterTypeContent() {
        return showPrinterTypeContent;
    }
}
