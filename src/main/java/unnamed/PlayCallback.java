/*
 * A callback for a spoken prompt's outcome, given the prompt text and an end code.
 */
package unnamed;

/**
 * Hears how a prompt ended: 30001 spoken to the end, 30002 failed or cancelled.
 */
public interface PlayCallback {
    void onPlayResult(String text, int code);
}
