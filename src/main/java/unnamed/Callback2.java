/*
 * Callback that delivers an integer type, a string and a URL.
 */
package unnamed;

public interface Callback2 {
    void onResult(int type, String s, String url);
}
