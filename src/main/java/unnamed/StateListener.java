package unnamed;

/**
 * Single-method callback taking an enabled flag and a result flag.
 */
public interface StateListener {

    void onStateChanged(boolean enabled, boolean result);
}
