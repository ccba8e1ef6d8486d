package cn.valririo.www.util;

import java.util.Collection;

/**
 * Empty checks for lists and other collections that may be null.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
