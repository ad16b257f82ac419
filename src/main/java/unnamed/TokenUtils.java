/*
 * Whitespace test for header parsing. Other characters, such as form feed, do not count as
 * whitespace.
 */
package unnamed;

/**
 * Character classes of HTTP header tokens.
 */
public class TokenUtils {

    /**
     * Space, tab, CR and LF count as whitespace.
     */
    public static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n';
    }
}
