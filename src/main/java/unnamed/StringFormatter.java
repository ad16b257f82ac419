/*
 * Cuts long texts to a length limit, choosing which end of the text to keep.
 */
package unnamed;

/**
 * Shortens texts for display.
 */
public class StringFormatter {

    private static final String ELLIPSIS = "…";

    /**
     * The content cut to maxLength characters. A driver's text keeps its end (plates, order
     * numbers), anyone else's keeps its start; the cut side gets an ellipsis.
     */
    public static String format(String content, int maxLength, boolean isDriver) {
        // A null text, a limit of zero or less, or a text already short enough comes back
        // unchanged, so a limit of 0 means no cut at all.
        if (content == null || maxLength <= 0 || content.length() <= maxLength) {
            return content;
        }
        // The ellipsis comes on top of maxLength: "abcdefgh" with 3 gives "…fgh" for a driver and
        // "abc…" otherwise, four characters each.
        return isDriver
                ? ELLIPSIS + content.substring(content.length() - maxLength)
                : content.substring(0, maxLength) + ELLIPSIS;
    }

    /** The start of the content, at most maxLength characters, with an ellipsis when cut. */
    public static String truncate(String content, int maxLength) {
        return format(content, maxLength, false);
    }
}
