package unnamed;

/**
 * Takes the outcome of image-load tasks.
 */
public interface Dispatcher {
    /** The task loaded its bitmap. */
    void onSuccess(ImageLoadTask task);

    /** The task failed; its exception tells why (null for a retryable gateway time-out). */
    void onError(ImageLoadTask task);

    /** The task's content could not be read or decoded. */
    void onContentError(ImageLoadTask task);
}
