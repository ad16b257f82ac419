/*
 * Returns a fixed one-character separator for each kind a page may pick: space, comma, semicolon,
 * colon, vertical bar or tab.
 */
package unnamed;

/**
 * The separators a page can ask for by flag.
 */
public class SeparatorStrings {

    public static String getSpace() {
        return " ";
    }

    public static String getComma() {
        return ",";
    }

    public static String getSemicolon() {
        return ";";
    }

    public static String getColon() {
        return ":";
    }

    public static String getPipe() {
        return "|";
    }

    /**
     * The single tab character, not a run of spaces.
     */
    public static String getTab() {
        return "\t";
    }
}
