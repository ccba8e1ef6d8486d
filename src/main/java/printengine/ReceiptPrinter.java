package printengine;

/** A receipt printer on the network: ESC/POS bytes go to its IP (BasePrinter.write). */
public class ReceiptPrinter extends BasePrinter {

    public ReceiptPrinter(String name, int index, String showName, String ip) {
        super(name, index, showName, ip);
    }
}
