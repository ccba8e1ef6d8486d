package cn.valririo.www.util;

/**
 * Product image paths as the image URL prefix expects them appended.
 */
public class ImagePathUtil {

    /** Forward slashes only, no leading slash: "\\img\\a.jpg" gives "img/a.jpg"; "" for null. */
    public static String normalizePath(String path) {
        if (path == null) {
            return "";
        }
        String p = path.trim().replace('\\', '/');
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }
}
