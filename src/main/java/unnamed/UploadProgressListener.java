/*
 * Single-method callback that receives progress as a current count against a total.
 */
package unnamed;

public interface UploadProgressListener {
    /**
     * Reports progress as current out of total.
     */
    void onProgress(long current, long total);
}
