package printengine;

/** A tag printer: it prints tag jobs only. */
public class TagPrinter extends BasePrinter {

    public TagPrinter(String name, int index, String showName) {
        super(name, index, showName);
    }
}
