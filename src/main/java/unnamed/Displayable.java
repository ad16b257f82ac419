/*
 * Contract for an item shown with a title, a URL and an enabled state.
 */
package unnamed;

public interface Displayable {
    String getTitle();
    String getUrl();
    boolean isEnabled();
}
