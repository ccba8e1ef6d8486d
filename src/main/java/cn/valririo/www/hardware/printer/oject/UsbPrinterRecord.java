package cn.valririo.www.hardware.printer.oject;

/** A USB printer the print engine has used: its vendor and product ids and name. */
public class UsbPrinterRecord {
    private int vendorId;
    private int productId;
    private String name;

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
