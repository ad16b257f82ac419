/*
 * An ArrayList that also carries one extra value, which can be set only once while it is empty.
 */
package unnamed;

import java.util.ArrayList;

public class SingleValueList<T> extends ArrayList<T> {
    public Object value;

    public SingleValueList() {
    }

    /**
     * The cast is unchecked, so asking for the wrong type fails only where the caller uses the
     * result.
     */
    public synchronized <V> V getValue() {
        return (V) this.value;
    }

    /**
     * The first non-null value wins. Passing null while the value is empty leaves it empty, so a
     * later call can still set it.
     */
    public synchronized <V> void setValueIfAbsent(V value) {
        if (this.value == null) {
            this.value = value;
        }
    }
}
