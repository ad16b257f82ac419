/*
 * Mutable holder for a message, null at first, and a handled flag that starts false.
 */
package unnamed;

public class StateHolder {
    public String message = null;
    public boolean handled = false;
}
