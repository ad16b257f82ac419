/*
 * Keeps a URL-to-alias map; adding the same URL again replaces its alias.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The cache of a web view: which cached address stands for which URL.
 */
public class WebViewCache {

    private final Map<String, String> aliases = new HashMap<>();

    public void addAlias(String url, String alias) {
        aliases.put(url, alias);
    }
}
