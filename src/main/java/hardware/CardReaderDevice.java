package hardware;

/**
 * An IC card reader device as ICCardReader drives it: named when present, initialised, then
 * polled for card data.
 */
public interface CardReaderDevice {

    /** Null when there is no device. */
    String getName();

    boolean init();

    boolean hasData();

    byte[] readData();

    void close();
}
