/*
 * Lets a caller attach one listener that receives upload progress as current and total values.
 */
package unnamed;

/**
 * Takes a listener of progress (current, total).
 */
public interface ProgressAware {

    void setProgressListener(UploadProgressListener listener);
}
