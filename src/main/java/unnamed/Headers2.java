package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Request headers of an image URL; keys with equal headers are equal.
 */
public final class Headers2 {
    public static final Headers2 DEFAULT = new Headers2(Collections.<String, String>emptyMap());

    private final Map<String, String> headers;

    public Headers2(Map<String, String> headers) {
        this.headers = Collections.unmodifiableMap(new HashMap<>(headers));
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Headers2 && headers.equals(((Headers2) o).headers);
    }

    @Override
    public int hashCode() {
        return headers.hashCode();
    }

    @Override
    public String toString() {
        return "Headers2{" + headers + "}";
    }
}
