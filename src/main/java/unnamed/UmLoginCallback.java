/*
 * Both outcomes arrive through this one method, told apart by success.
 */
package unnamed;

/**
 * Answer of a one-key login call: whether it succeeded, and its value (mask, token) if so.
 */
public interface UmLoginCallback {

    void onResult(boolean success, String value);
}
