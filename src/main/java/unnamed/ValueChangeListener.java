/*
 * Single-method callback told of a change as a type code and the key it concerns.
 */
package unnamed;

public interface ValueChangeListener {
    void onValueChanged(int changeType, String key);
}
