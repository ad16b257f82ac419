/*
 * Immutable set of request headers. Equality and hash come from the header map alone, so two
 * instances with the same entries count as the same key.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Request headers of an image URL; keys with equal headers are equal.
 */
public final class UrlHeaders {
    public static final UrlHeaders DEFAULT = new UrlHeaders(Collections.<String, String>emptyMap());

    private final Map<String, String> headers;

    public UrlHeaders(Map<String, String> headers) {
        // The map is copied before it is wrapped, so later changes to the caller's map do not show
        // through.
        this.headers = Collections.unmodifiableMap(new HashMap<>(headers));
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UrlHeaders && headers.equals(((UrlHeaders) o).headers);
    }

    @Override
    public int hashCode() {
        return headers.hashCode();
    }

    @Override
    public String toString() {
        return "UrlHeaders{" + headers + "}";
    }
}
