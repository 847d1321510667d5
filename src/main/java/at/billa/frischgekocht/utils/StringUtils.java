package at.billa.frischgekocht.utils;

/**
 * String helpers for the shopping-list parsing.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Joins the items' string forms with the separator, e.g. ["2", "kg"] and " " give "2 kg". A null array
     * gives "", a null item is written as "null".
     */
    public static String join(Object[] items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(items[i]);
            }
        }
        return sb.toString();
    }
}
