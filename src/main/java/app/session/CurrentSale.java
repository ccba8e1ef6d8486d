package app.session;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.mo.Product;

/**
 * What the screens in use share: the products handed to the label print, and the condition the
 * product lists of the current screen add to their searches (null: none).
 */
public class CurrentSale {

    public final List<Product> labelPrintProducts = new ArrayList<>();

    public String productFilter;
}
