/*
 * Flattens a map of statistics dimensions into one string argument whose order is stable.
 */
package unnamed;

import java.util.Map;
import java.util.TreeMap;

/**
 * Map helpers of the IM statistics.
 */
public class ImMaps {

    /**
     * The dimensions as one argument, "k1=v1,k2=v2" in key order; "" for none.
     */
    public static String toArg(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // The TreeMap copy sorts the keys, so {b=2, a=1} gives "a=1,b=2" whatever the input map's
        // order; a null key throws here.
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
