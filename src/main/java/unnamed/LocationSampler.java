/*
 * Copies a collector's list for encoding, either leaving the source as it is or emptying it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the entries of a collector's list for encoding.
 */
public class LocationSampler<T> {

    /**
     * A copy of the entries; the list keeps them.
     */
    public List<T> sample(List<T> source) {
        // The copy is a separate list, so later changes to either list do not show in the other.
        return new ArrayList<>(source);
    }

    /**
     * The entries, oldest first; the list is emptied.
     */
    public List<T> drain(List<T> source) {
        // The copy is taken before clear, so no entry is lost between the copy and the clear.
        List<T> entries = new ArrayList<>(source);
        source.clear();
        return entries;
    }
}
