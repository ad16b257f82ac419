/*
 * Plain holder filled by PageStyleLoader, where the field stays null when the file does not set
 * it.
 */
package unnamed;

/**
 * How a page wants the screen around it: "lightContent" or "darkContent" status bar text.
 */
public class PageStyle {

    public String statusBarStyle;
}
