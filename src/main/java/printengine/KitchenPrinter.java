package printengine;

import cn.valririo.www.vo.SdkUserPrinter;

/** A kitchen printer of the print engine, with the store's printer record it prints for. */
public class KitchenPrinter {

    private final SdkUserPrinter userPrinter;

    public KitchenPrinter(SdkUserPrinter userPrinter) {
        this.userPrinter = userPrinter;
    }

    public SdkUserPrinter getUserPrinter() {
        return userPrinter;
    }
}
