package card.reader;

/**
 * Starts and stops the board's IC card reader and magnetic card reader together; each posts the
 * cards it reads on the bus.
 */
public class CardReaderManager {

    public void start() {
        ICCardReader.getInstance().start();
        MagcardReader.getInstance().start();
    }

    public void stop() {
        ICCardReader.getInstance().stop();
        MagcardReader.getInstance().stop();
    }
}
