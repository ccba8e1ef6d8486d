package cn.valririo.www.hardware.printer.oject;

import java.util.List;

import cn.valririo.www.mo.Product;

/**
 * Print job kind "product label", handed to PrintManager.addLabelJob: each product's qty of labels,
 * copies times over. The print engine routes jobs by class: a printer takes the kinds
 * PrinterSetup's job lists name for it.
 */
public class ProductLabelJob {

    private final List<Product> products;
    private final int copies;

    public ProductLabelJob(List<Product> products, int copies) {
        this.products = products;
        this.copies = copies;
    }

    public List<Product> getProducts() {
        return products;
    }

    public int getCopies() {
        return copies;
    }
}
