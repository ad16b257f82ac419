/*
 * Holds one page URL, set once at construction.
 */
package unnamed;

/**
 * What a web page opens with: its URL.
 */
public class H5Config {

    public final String url;

    public H5Config(String url) {
        this.url = url;
    }
}
