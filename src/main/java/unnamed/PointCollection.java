/*
 * Holds one layer's markers and parses comma-separated text into ordered sets of strings.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The markers of one map layer.
 */
public class PointCollection {
    public List<PointMarker> markers = new ArrayList<>();

    /** The comma-separated entries of the text, trimmed, empty ones left out. */
    public static Set<String> parseStringSet(String text) {
        // LinkedHashSet keeps first-seen order and drops repeats; e.g. " a, b,,a " gives [a, b].
        Set<String> set = new LinkedHashSet<>();
        if (TextUtils.isEmpty(text)) {
            return set;
        }
        for (String part : text.split(",")) {
            String item = part.trim();
            if (!item.isEmpty()) {
                set.add(item);
            }
        }
        return set;
    }
}
