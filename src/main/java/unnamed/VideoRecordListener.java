/*
 * Callback with a start hook and a finish hook, the finish hook taking a path string.
 */
package unnamed;

/**
 * Hears a video recording start and finish, with the file it was written to.
 */
public interface VideoRecordListener {

    void onStart();

    void onFinish(String path);
}
