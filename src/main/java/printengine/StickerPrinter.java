package printengine;

/** A sticker printer: it prints sticker jobs only. */
public class StickerPrinter extends BasePrinter {

    public StickerPrinter(String name, int index, String showName) {
        super(name, index, showName);
    }
}
