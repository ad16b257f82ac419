/*
 * Init result: a success flag, the engine's code and a short message.
 */
package unnamed;

/**
 * Hears the result of a speech engine's initialisation.
 */
public interface TtsResultCallback {
    void onResult(boolean success, int code, String msg);
}
