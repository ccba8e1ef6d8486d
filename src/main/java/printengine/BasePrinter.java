package printengine;

/**
 * A printer the print engine drives. A printer of this class itself, rather than of a subclass,
 * is a label printer.
 */
public class BasePrinter {

    private final String name;
    private final int index;
    private final String showName;

    public BasePrinter(String name, int index, String showName) {
        this.name = name;
        this.index = index;
        this.showName = showName;
    }

    public String getName() {
        return name;
    }

    /** The printer's slot (0 to 3 for the receipt printers). */
    public int getIndex() {
        return index;
    }

    /** The name shown to the user. */
    public String getShowName() {
        return showName;
    }
}
